/*
 * Decides whether a firmware image may be loaded by checking each version element of its
 * allowed-versions rule against the matching version read from the device. isValid stores the
 * session in a field and walks the version elements in order. Each element's type picks one of
 * three matcher methods from an EnumMap. Each matcher reads the device's value through the
 * inherited retrieve, builds the required version from the element's strings, and compares the two
 * with the element's operation. Because the matchers read the stored session, isValid is
 * synchronized so one call cannot switch the device under another.
 */
package com.assaabloy.stg.aperio.pap.domain.fwupgrade;

import com.assaabloy.stg.aperio.pap.exception.service.IncompatibleAfwException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdBootloaderVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ComparableVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.commons.util.StgStringBuilder;

import java.util.EnumMap;

import noNamespace.AllowedVersionsDocument;
import noNamespace.LoadRulesDocument;
import noNamespace.Operation;
import noNamespace.VersionDocument;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xmlbeans.impl.values.XmlValueOutOfRangeException;

/**
 * Checks a firmware image's allowed-versions load rules against the versions reported by the
 * connected device. It is a shared singleton that keeps the last session in a field, so isValid
 * runs one call at a time and each call reads only its own device.
 */
public final class AllowedVersionsLoadRule extends AbstractAllowedLoadRule {

    /**
     * Every IncompatibleAfwException raised here carries this same translation key, whether the
     * type, the operation or the required parameter is the problem.
     */
    private static final String ERROR_MESSAGE_TRANSLATION_KEY = "upgrade-firmware.rule.unknownRequiredParameter";
    private static final Log LOGGER = LogFactory.getLog(AllowedVersionsLoadRule.class);
    /**
     * The constructor is private, so this is the only instance and every caller shares the session
     * field below.
     */
    public static final AllowedVersionsLoadRule INSTANCE = new AllowedVersionsLoadRule();
    /**
     * Set on each isValid call and read by the matcher methods; it holds the last caller's session
     * after the call returns.
     */
    private DeviceSession<?> session;

    /**
     * Maps each supported version type to the method that checks it; a type with no entry makes
     * isUnsupportedFwVersion throw rather than pass.
     */
    private final EnumMap<VersionType, VersionMatcherFunction<VersionDocument.Version, Boolean>>
            versionMatcherFunctionMap = new EnumMap<>(VersionType.class);

    /**
     * Binds the three matchers as method references on this instance, so they read this instance's
     * session field.
     */
    private AllowedVersionsLoadRule() {
        versionMatcherFunctionMap.put(VersionType.MAIN_FW_VERSION, this::isMatchingMainFwVersion);
        versionMatcherFunctionMap.put(VersionType.MAIN_BOOTLOADER_VERSION, this::isMatchingBootloaderVersion);
        versionMatcherFunctionMap.put(VersionType.SIO_DEVICE_NFO_VERSION, this::isMatchingSioVersion);
    }

    /**
     * Returns true when the image has no load rules or no allowed-versions element; otherwise
     * every listed version must match. The session must be stored before isValidVersions runs,
     * because the matchers read the field and not a parameter.
     */
    public synchronized boolean isValid(DeviceSession<?> session, FirmwareImage fwImage) throws ServiceException {
        this.session = session;
        if (fwImage.getImage().getLoadRules() != null) {
            LoadRulesDocument.LoadRules loadRulesDocument = fwImage.getImage().getLoadRules();
            AllowedVersionsDocument.AllowedVersions allowedVersions = loadRulesDocument.getAllowedVersions();
            if (allowedVersions != null && !isValidVersions(allowedVersions)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at the first element that fails, so later elements cause no further device reads; an
     * empty version array yields true.
     */
    private boolean isValidVersions(AllowedVersionsDocument.AllowedVersions allowedVersions) throws ServiceException {
        for (VersionDocument.Version versionElement : allowedVersions.getVersionArray()) {
            if (isUnsupportedFwVersion(versionElement)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A type that parses but has no matcher in the map ends in IncompatibleAfwException instead of
     * a false result.
     */
    private boolean isUnsupportedFwVersion(VersionDocument.Version versionElement) throws ServiceException {
        VersionType versionType = VersionType.valueOf(versionElement.getType());
        if (versionMatcherFunctionMap.containsKey(versionType)) {
            return !versionMatcherFunctionMap.get(versionType).isVersionMatching(versionElement);
        } else {
            throw new IncompatibleAfwException("Illegal value for version type in afw file. Value found is "
                    + versionElement.getType() + " whereas allowed values are 1,2,3.", ERROR_MESSAGE_TRANSLATION_KEY);
        }
    }

    /**
     * XmlBeans throws XmlValueOutOfRangeException when the operation text is not one of its
     * enumeration values; that is logged and rethrown as IncompatibleAfwException so the caller
     * sees a service error.
     */
    private Operation.Enum getOperation(VersionDocument.Version versionElement) throws IncompatibleAfwException {
        try {
            return versionElement.getOperation();
        } catch (XmlValueOutOfRangeException e) {
            String errorMessage = "Found an unknown operation value while parsing afw for version element. "
                    + "Valid values are LOWER, EQUAL, HIGHER, EQUAL_OR_HIGHER, EQUAL_OR_LOWER.";
            LOGGER.error(errorMessage,e);
            throw new IncompatibleAfwException(errorMessage, ERROR_MESSAGE_TRANSLATION_KEY);
        }
    }

    /**
     * The required version fills only major, minor and build; the other fields are set to UNKNOWN
     * by createApCmdFwVersion.
     */
    private boolean isMatchingMainFwVersion(VersionDocument.Version versionElement) throws ServiceException {
        ApCmdFwVersion versionInDevice =
                new ApCmdFwVersion(retrieve(session, LegacyParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION));
        ApCmdFwVersion requiredVersion = createApCmdFwVersion(versionElement.getMajorVersion(),
                versionElement.getMinorVersion(), versionElement.getBuildNumber());
        return isMatchingVersionOperation(LegacyParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION, getOperation(versionElement),
                requiredVersion, versionInDevice);
    }

    private boolean isMatchingBootloaderVersion(VersionDocument.Version versionElement) throws ServiceException {
        ApCmdBootloaderVersion versionInDevice = new ApCmdBootloaderVersion(
                retrieve(session, LegacyParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION));
        ApCmdBootloaderVersion requiredVersion = createApCmdBootloaderVersion(versionElement.getMajorVersion(),
                versionElement.getMinorVersion(), versionElement.getBuildNumber());
        return isMatchingVersionOperation(LegacyParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION,
                getOperation(versionElement), requiredVersion, versionInDevice);
    }

    /**
     * Only major and minor come from the element; any build number on it is not used for this
     * type.
     */
    private boolean isMatchingSioVersion(VersionDocument.Version versionElement) throws ServiceException {
        ApCmdSioVersion versionInDevice =
                new ApCmdSioVersion(retrieve(session, LegacyParamId.APCMD_PARAMID_INFO_SIO_DEVINFO));
        ApCmdSioVersion requiredVersion = createSioVersion(versionElement.getMajorVersion(),
                versionElement.getMinorVersion());
        return isMatchingVersionOperation(LegacyParamId.APCMD_PARAMID_INFO_SIO_DEVINFO, getOperation(versionElement)
                , requiredVersion, versionInDevice);
    }

    /**
     * The device version is the receiver and the required version is the argument, so LOWER means
     * the device is below the required version. For example, with operation 4 (EQUAL_OR_HIGHER)
     * the result is true when isSameVersion or isHigherVersion of the device version against the
     * required one returns true.
     */
    private <RequiredVersionType extends ComparableVersion<RequiredVersionType>>
            boolean isMatchingVersionOperation(
            ParamId paramId, Operation.Enum operation, RequiredVersionType requiredVersion,
            RequiredVersionType versionInDevice) throws ServiceException {
        boolean hasVersionMatches;
        switch (operation.intValue()) {
            case 1: // LOWER
                hasVersionMatches = versionInDevice.isLowerVersion(requiredVersion);
                break;
            case 2: // EQUAL
                hasVersionMatches = versionInDevice.isSameVersion(requiredVersion);
                break;
            case 3: // HIGHER
                hasVersionMatches = versionInDevice.isHigherVersion(requiredVersion);
                break;
            case 4: // EQUAL_OR_HIGHER
                hasVersionMatches = versionInDevice.isSameVersion(requiredVersion)
                        || versionInDevice.isHigherVersion(requiredVersion);
                break;
            case 5: // EQUAL_OR_LOWER
                hasVersionMatches = versionInDevice.isSameVersion(requiredVersion)
                        || versionInDevice.isLowerVersion(requiredVersion);
                break;
            // Any operation number outside 1 to 5 ends here with an exception, not a false result.
            default:
                throw new IncompatibleAfwException(
                        "Found an unknown operation value while parsing afw for version element.",
                        ERROR_MESSAGE_TRANSLATION_KEY);
        }
        // Only a mismatch is logged; exceptions thrown above skip this warning.
        if (!hasVersionMatches) {
            logInvalidVersionsResult(paramId, operation, requiredVersion, versionInDevice);
        }
        return hasVersionMatches;
    }

    /**
     * Writes the parameter id, the device version, the operation and the required version in one
     * warning after the header from the inherited appendInvalidConfigurationMessage.
     */
    private <RequiredVersionType extends ComparableVersion<RequiredVersionType>>
            void logInvalidVersionsResult(
            ParamId paramId, Operation.Enum operation, RequiredVersionType requiredVersion,
            RequiredVersionType deviceVersion) {
        final StgStringBuilder sb = new StgStringBuilder();
        appendInvalidConfigurationMessage(sb);
        sb.append("Parameter name :").append(paramId).newLine();
        sb.append("Version :").append(deviceVersion).newLine();
        sb.append("These values did not match the version configurations in xml:").newLine();
        sb.append("Operation:").append(operation).newLine();
        sb.append("Version :").append(requiredVersion).newLine();
        LOGGER.warn(sb.toString());
    }

    /**
     * Long.parseLong throws NumberFormatException for a null or non-numeric string, and that
     * unchecked exception is not turned into a ServiceException here.
     */
    protected ApCmdFwVersion createApCmdFwVersion(String majorVersion, String minorVersion, String buildNumber) {
        return new ApCmdFwVersion(
                ApCmdU16.UNKNOWN, createVersion(majorVersion), createVersion(minorVersion),
                new ApCmdU16(Long.parseLong(buildNumber)), ApCmdU8.UNKNOWN);
    }

    private ApCmdBootloaderVersion createApCmdBootloaderVersion(String majorVersion, String minorVersion,
                                                                String buildNumber) {
        return new ApCmdBootloaderVersion(createVersion(majorVersion), createVersion(minorVersion),
                new ApCmdU16(Long.parseLong(buildNumber)));
    }

    private ApCmdSioVersion createSioVersion(String majorVersion, String minorVersion) {
        // The third value is fixed at 0, so the required SIO version is defined by major and minor
        // alone.
        return new ApCmdSioVersion(createVersion(majorVersion), createVersion(minorVersion), 0L);
    }

    private ApCmdU8 createVersion(String version) {
        return new ApCmdU8(Long.parseLong(version));
    }
}
