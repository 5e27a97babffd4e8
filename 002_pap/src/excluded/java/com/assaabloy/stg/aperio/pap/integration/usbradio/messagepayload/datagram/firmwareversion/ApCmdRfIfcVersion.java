/*
 * Wraps the one-byte RF interface firmware version and maps it to a FirmwareVersion constant. A
 * byte that matches no constant becomes APCMD_VERSION_UNDEFINED1, and if it also lies within a
 * small window above version 59 it is flagged as newer than this application, which makes it count
 * as supported. The comparison methods compare the wire values of the mapped version, and several
 * of them also require isSupported. originalVersionU8 keeps the received byte, so encode writes it
 * back unchanged even when mapping failed.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.common.CommonStrings;
import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.Describable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EncodedValues;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdRfIfcVersion")
public class ApCmdRfIfcVersion extends ApCmdDatagram implements Describable, ApCmdPayload {
    public static final FirmwareVersion VERSION_59 = FirmwareVersion.APCMD_VERSION_59;

    /**
     * Built by the private constructor from FirmwareVersion.UNKNOWN; isDefault compares against
     * it.
     */
    public static final ApCmdRfIfcVersion UNKNOWN = new ApCmdRfIfcVersion();
    private static final int NUMBER_OF_SUPPORTED_FUTURE_VERSIONS = 5;
    private static final long serialVersionUID = 8530899956310607163L;

    private final ApCmdU8 originalVersionU8;
    private final FirmwareVersion rfifVersion;
    /**
     * Set only by findVersion, so it stays false for instances not read from a command.
     */
    private boolean newerVersionThanPap;

    private ApCmdRfIfcVersion() {
        rfifVersion = FirmwareVersion.UNKNOWN;
        originalVersionU8 = FirmwareVersion.UNKNOWN.getValue();
    }

    public ApCmdRfIfcVersion(ReadAperioCommand apCmd) {
        this.originalVersionU8 = apCmd.readU8();
        this.rfifVersion = findVersion(originalVersionU8);
    }

    public ApCmdRfIfcVersion(FirmwareVersion version) {
        originalVersionU8 = version.getValue();
        rfifVersion = version;
    }

    @Override
    public boolean isDefault() {
        return UNKNOWN.equals(this);
    }

    /**
     * Scans every FirmwareVersion for a value equal to the received byte and returns the first
     * match.
     */
    private FirmwareVersion findVersion(ApCmdU8 versionU8) {
        for (FirmwareVersion validVersion : FirmwareVersion.values()) {
            if (validVersion.getValue().equals(versionU8)) {
                return validVersion;
            }
        }

        // The limit is VERSION_59's wire value plus NUMBER_OF_SUPPORTED_FUTURE_VERSIONS (5). An
        // unmatched byte within 0 to that limit sets the newer flag. A byte beyond it leaves the
        // flag false, so isSupported then rests on APCMD_VERSION_UNDEFINED1.isDefined().
        long latestAllowedVersionId = VERSION_59.getValue().getWireValue() + NUMBER_OF_SUPPORTED_FUTURE_VERSIONS;
        if (versionU8.isWithin(0, latestAllowedVersionId)) {
            newerVersionThanPap = true;
        }
        return FirmwareVersion.APCMD_VERSION_UNDEFINED1;
    }

    public boolean isVersion59() {
        return VERSION_59 == rfifVersion;
    }

    public boolean isNewerVersionThanPap() {
        return newerVersionThanPap;
    }

    public boolean isSupported() {
        // A version flagged as newer is supported even though its mapped constant is the undefined
        // one.
        if (isNewerVersionThanPap()) {
            return true;
        }
        return rfifVersion.isDefined();
    }

    public boolean supports(FirmwareVersion version) {
        // An undefined target is never supported. For a newer version the result is true without
        // comparing wire values.
        if (!version.isDefined()) {
            return false;
        }

        return isNewerVersionThanPap() ||
                rfifVersion.getValue().getWireValue() >= version.getValue().getWireValue() && isSupported();
    }

    public boolean isOlderThan(ApCmdRfIfcVersion otherVersion) {
        return isOlderThanVersion(otherVersion.rfifVersion);
    }

    public boolean isOlderThanVersion(FirmwareVersion version) {
        // An unsupported version never counts as older.
        return rfifVersion.getValue().getWireValue() < version.getValue().getWireValue() && isSupported();
    }

    public boolean isAtLeastVersion(FirmwareVersion version) {
        // Unlike isOlderThanVersion, this does not check isSupported.
        return rfifVersion.getValue().getWireValue() >= version.getValue().getWireValue();
    }

    public ApCmdU8 getOriginalVersionU8() {
        return originalVersionU8;
    }

    public String describe() {
        return "RFIF version " + this;
    }

    @Override
    public String getKey() {
        return "rfif-version";
    }

    @Override
    public List<ConfigProperty> toInfoList() {
        return Collections.singletonList(new ConfigProperty(getKey(), toString()));
    }

    @Override
    public EncodedValues encode() {
        return EncodedValues.of(
                new ApCmdBaseValue[]{originalVersionU8}
        );
    }

    @Override
    public String toString() {
        // Unsupported versions display as CommonStrings.UNKNOWN.
        if (isSupported()) {
            return rfifVersion.toString();
        }
        return CommonStrings.UNKNOWN;
    }

    public boolean isCompatible() {
        // Compatible when the version is unsupported or older than
        // APCMD_VERSION_35_APERIO_V3_LOCK. isOlderThanVersion already requires support, so the two
        // cases cannot both hold.
        return !isSupported() || isOlderThanVersion(FirmwareVersion.APCMD_VERSION_35_APERIO_V3_LOCK);
    }

    public boolean accept(FirmwareFeature feature) {
        return feature.isSupported(this);
    }
}
