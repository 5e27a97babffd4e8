/*
 * Decides whether a device may take a firmware image by comparing each allowed-versions entry of
 * the image's load rules with the matching version read live from the device session.
 * checkLoadRules stores the session in a field and then walks the entries. Each entry's type
 * selects a matcher method from a map; that method reads the device value, builds the target
 * version from the entry's number strings and applies the entry's operation. The first failing
 * entry ends the walk with false and a warning log. Unknown entry types or operations raise
 * InvalidFirmwareException.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware;

import com.assaabloy.stg.aperio.pap.common.exception.InvalidFirmwareException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdBootloaderVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.VersionComparable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamIdType;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.commons.util.StgStringBuilder;

import java.util.EnumMap;

import noNamespace.AllowedVersionsDocument;
import noNamespace.Operation;
import noNamespace.VersionDocument;

import org.apache.xmlbeans.impl.values.XmlValueOutOfRangeException;
import org.tinylog.Logger;

/**
 * Checks the allowed-versions load rules of a firmware image against the versions read from the device.
 */
public final class FirmwareUpgradeRule extends FirmwareRule {

    /**
     * Shared singleton; each check stores the session in a field, so checks run one at a time and
     * each reads only its own session.
     */
    public static final FirmwareUpgradeRule INSTANCE = new FirmwareUpgradeRule();
    /**
     * Message key shared by every InvalidFirmwareException thrown here.
     */
    private static final String UNKNOWN_PARAM_KEY = "upgrade-firmware.rule.unknownRequiredParameter";

    /**
     * Session of the check in progress; checkLoadRules writes it and the three matcher methods
     * read it, so those methods depend on running inside that synchronized call.
     */
    private AbstractDeviceSession<?> deviceInterface;
    /**
     * Maps each supported version type to the method that checks it; a type absent from this map
     * is treated as invalid, not skipped.
     */
    private final EnumMap<FirmwareInfoType, VersionMatcher<VersionDocument.Version, Boolean>> versionMatchers =
            new EnumMap<>(FirmwareInfoType.class);

    private FirmwareUpgradeRule() {
        versionMatchers.put(FirmwareInfoType.MAIN_FW_VERSION, (VersionMatcher<VersionDocument.Version, Boolean>) this::checkMainFwVersion);
        versionMatchers.put(FirmwareInfoType.MAIN_BOOTLOADER_VERSION, (VersionMatcher<VersionDocument.Version, Boolean>) this::checkBootloaderVersion);
        versionMatchers.put(FirmwareInfoType.SIO_DEVICE_NFO_VERSION, (VersionMatcher<VersionDocument.Version, Boolean>) this::checkSioVersion);
    }

    /**
     * Returns true when the image has no load rules, when the rules hold no allowed-versions
     * element, or when no listed version is rejected, and false otherwise. Parsing and device-read
     * exceptions propagate to the caller.
     */
    public synchronized boolean checkLoadRules(final AbstractDeviceSession<?> deviceInterface, final FirmwareImage firmware) {
        this.deviceInterface = deviceInterface;
        if (firmware.getImage().getLoadRules() != null) {
            final AllowedVersionsDocument.AllowedVersions allowedVersions = firmware.getImage().getLoadRules().getAllowedVersions();
            return allowedVersions == null || noVersionMatches(allowedVersions);
        } else {
            return true; //if no loadrules are present in the firmware,continue the firmware upgrade
        }
    }

    private boolean noVersionMatches(AllowedVersionsDocument.AllowedVersions allowedVersions) {
        // Stops at the first rejected entry, so later entries cause no device reads; an empty
        // array returns true.
        for (VersionDocument.Version version : allowedVersions.getVersionArray()) {
            if (isVersionRejected(version)) {
                return false;
            }
        }
        return true;
    }

    private boolean isVersionRejected(VersionDocument.Version version) {
        final FirmwareInfoType type = FirmwareInfoType.fromCode(version.getType());
        // Any type that fromCode maps to something outside the three map keys throws here.
        if (versionMatchers.containsKey(type)) {
            // The Boolean from the matcher is unboxed; a true result means the entry matched, so
            // the entry is not rejected.
            return !versionMatchers.get(type).isVersionMatching(version);
        } else {
            throw new InvalidFirmwareException(
                    "Illegal value for version type in afw file. Value found is " + version.getType() + " whereas allowed values are 1,2,3.",
                    UNKNOWN_PARAM_KEY);
        }
    }

    /**
     * Logs an operation value outside the schema enumeration and rethrows it as
     * InvalidFirmwareException, so callers see one exception type for bad entries.
     */
    private static Operation.Enum parseOperation(final VersionDocument.Version version) throws InvalidFirmwareException {
        try {
            return version.getOperation();
        } catch (XmlValueOutOfRangeException e) {
            String details = "Found an unknown operation value while parsing afw for version element. "
                    + "Valid values are LOWER, EQUAL, HIGHER, EQUAL_OR_HIGHER, EQUAL_OR_LOWER.";
            Logger.error(e, details);
            throw new InvalidFirmwareException(details, UNKNOWN_PARAM_KEY);
        }
    }

    private boolean checkMainFwVersion(final VersionDocument.Version version) {
        // The parameter is read from the device again on each call; nothing is cached between
        // entries of the same type.
        ApCmdFirmwareVersion deviceVersion = new ApCmdFirmwareVersion(
                readParameter(deviceInterface, ParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION));
        // The version strings go through Long.parseLong, so non-numeric text throws
        // NumberFormatException, which nothing in this class catches.
        ApCmdFirmwareVersion targetVersion = toFwVersion(version.getMajorVersion(), version.getMinorVersion(),
                version.getBuildNumber());
        return compareVersions(ParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION, parseOperation(version), targetVersion, deviceVersion);
    }

    private boolean checkBootloaderVersion(final VersionDocument.Version version) {
        ApCmdBootloaderVersion deviceVersion = new ApCmdBootloaderVersion(
                readParameter(deviceInterface, ParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION));
        ApCmdBootloaderVersion targetVersion = toBootloaderVersion(version.getMajorVersion(), version.getMinorVersion(),
                version.getBuildNumber());
        return compareVersions(ParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION, parseOperation(version), targetVersion,
                deviceVersion);
    }

    private boolean checkSioVersion(final VersionDocument.Version version) {
        ApCmdSioVersion deviceVersion = new ApCmdSioVersion(
                readParameter(deviceInterface, ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO));
        // Entries of this type use only major and minor; the third value is fixed at 0.
        ApCmdSioVersion targetVersion = toSioVersion(version.getMajorVersion(), version.getMinorVersion());
        return compareVersions(ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO, parseOperation(version), targetVersion, deviceVersion);
    }

    /**
     * Compares the device version against the entry's version by the operation's integer value, so
     * LOWER means the device is older than the entry. If the device is newer than the entry,
     * EQUAL_OR_HIGHER and HIGHER give true, while LOWER, EQUAL and EQUAL_OR_LOWER give false and
     * are logged.
     */
    private <V extends VersionComparable<V>>  boolean compareVersions(final ParamIdType paramIdType,
                                                                      final Operation.Enum operation, final V xmlVersion, final V deviceVersion) {
        final boolean result;
        switch (operation.intValue()) {
        case 1: // LOWER
            result = deviceVersion.isOlderThan(xmlVersion);
            break;

        case 2: // EQUAL
            result = deviceVersion.equalsVersion(xmlVersion);
            break;

        case 3: // HIGHER
            result = deviceVersion.isNewerThan(xmlVersion);
            break;

        case 4: // EQUAL_OR_HIGHER
            result = deviceVersion.equalsVersion(xmlVersion) || deviceVersion.isNewerThan(xmlVersion);
            break;

        case 5: // EQUAL_OR_LOWER
            result = deviceVersion.equalsVersion(xmlVersion) || deviceVersion.isOlderThan(xmlVersion);
            break;

        default:
            // Reached for any enumeration value the switch does not list.
            throw new InvalidFirmwareException("Found an unknown operation value while parsing afw for version element.", UNKNOWN_PARAM_KEY);
        }

        // Only mismatches are logged; a match returns without output.
        if (!result) {
            logMismatch(paramIdType, operation, xmlVersion, deviceVersion);
        }
        return result;
    }

    private <V extends VersionComparable<V>> void logMismatch(final ParamIdType paramIdType, final Operation.Enum operation,
                                                              final V xmlVersion, final V deviceVersion) {
        // Rule details from appendRuleInfo come first, then the device value, the expected
        // operation and the expected version, one per line.
        final StgStringBuilder strb = new StgStringBuilder();
        appendRuleInfo(strb);
        strb.append("Parameter name :").append(paramIdType).newLine();
        strb.append("Version :").append(deviceVersion).newLine();
        strb.append("These values did not match the version configurations in xml:").newLine();
        strb.append("Operation:").append(operation).newLine();
        strb.append("Version :").append(xmlVersion).newLine();
        Logger.warn(strb.toString());
    }

    private static ApCmdBootloaderVersion toBootloaderVersion(final String major, final String minor,
                                                              final String build) {
        // Major and minor become 8-bit values and build becomes a 16-bit value, each parsed from
        // decimal text.
        return new ApCmdBootloaderVersion(toApCmdU8(major), toApCmdU8(minor), new ApCmdU16(Long.parseLong(build)));
    }

    private static ApCmdU8 toApCmdU8(final String version) {
        return new ApCmdU8(Long.parseLong(version));
    }

    private static ApCmdSioVersion toSioVersion(final String major, final String minor) {
        return new ApCmdSioVersion(toApCmdU8(major), toApCmdU8(minor), 0L);
    }

    private ApCmdFirmwareVersion toFwVersion(final String major, final String minor, final String build) {
        // Product id and the trailing field are set to UNKNOWN because an entry supplies only
        // major, minor and build.
        return new ApCmdFirmwareVersion(ApCmdU16.UNKNOWN, toApCmdU8(major), toApCmdU8(minor), new ApCmdU16(Long.parseLong(build)),
                ApCmdU8.UNKNOWN);
    }

    /**
     * Generic single-method matcher; in this class E is a version entry and B is Boolean, and the
     * three check methods supply it.
     */
    @FunctionalInterface
    interface VersionMatcher<E, B> {
        B isVersionMatching(E version);
    }

}
