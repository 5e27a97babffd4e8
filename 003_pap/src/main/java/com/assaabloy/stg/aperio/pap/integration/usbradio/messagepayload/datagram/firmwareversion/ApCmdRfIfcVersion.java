/*
 * Decodes the one-byte RF interface version a device sends and answers compatibility questions
 * against the versions this application lists. The constructor reads the byte from
 * ReadAperioCommand, keeps it as originalVersionU8 and maps it through valueOf to a RfifVersion
 * constant. An unlisted code becomes APCMD_VERSION_UNDEFINED1, and if it lies within five versions
 * past CURRENT_RFIF_VERSION it also sets newerVersionThanPap. The comparison methods combine that
 * flag with the constant's numeric code, and the Presentable methods show either the raw byte or a
 * translated unknown text.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdRfIfcVersion")
public class ApCmdRfIfcVersion extends ApCmd implements Presentable {

    /**
     * The current version has code 38; valueOf adds NUMBER_OF_SUPPORTED_FUTURE_VERSIONS to it,
     * giving 43 as the upper bound for codes treated as newer.
     */
    public static final RfifVersion CURRENT_RFIF_VERSION = RfifVersion.APCMD_VERSION_38;
    /**
     * Built by the private constructor from the UNKNOWN constant and its code; isUnknown compares
     * against it.
     */
    public static final ApCmdRfIfcVersion UNKNOWN = new ApCmdRfIfcVersion();
    private static final int NUMBER_OF_SUPPORTED_FUTURE_VERSIONS = 5;
    private final ApCmdU8 originalVersionU8;
    private final RfifVersion rfifVersion;
    /**
     * Not final because valueOf sets it during construction. It stays false for listed codes and
     * for the UNKNOWN instance.
     */
    private boolean newerVersionThanPap;

    private ApCmdRfIfcVersion() {
        rfifVersion = RfifVersion.UNKNOWN;
        originalVersionU8 = RfifVersion.UNKNOWN.codeU8;
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    public ApCmdRfIfcVersion(final ReadAperioCommand readAperioCommand) throws ServiceException {
        this.originalVersionU8 = readAperioCommand.readU8();
        // originalVersionU8 must be read first, because valueOf maps it and may also set
        // newerVersionThanPap.
        rfifVersion = valueOf(originalVersionU8);
    }

    /**
     * Example: byte 40 matches no constant and lies between 0 and 43, so the flag is set and
     * UNDEFINED1 is returned. Byte 100 also returns UNDEFINED1 but leaves the flag false.
     */
    private RfifVersion valueOf(final ApCmdU8 codeU8) {
        for (final RfifVersion version : RfifVersion.values()) {
            if (version.codeU8.equals(codeU8)) {
                return version;
            }
        }
        // Unlisted codes up to a few versions past the current one count as newer than this application
        if (codeU8.isBetweenValues(0, CURRENT_RFIF_VERSION.codeU8.toLong() + NUMBER_OF_SUPPORTED_FUTURE_VERSIONS)) {
            newerVersionThanPap = true;
        }
        return RfifVersion.APCMD_VERSION_UNDEFINED1;
    }

    public boolean isCurrentRfifVersion() {
        return CURRENT_RFIF_VERSION == rfifVersion;
    }

    public boolean isNewerVersionThanPap() {
        return newerVersionThanPap;
    }

    /**
     * The flag takes precedence over the constant: UNDEFINED1 on its own is not defined, but a
     * flagged code such as 40 counts as defined.
     */
    public boolean isDefinedVersion() {
        if (isNewerVersionThanPap()) {
            return true;
        }
        return rfifVersion.isDefinedVersion();
    }

    /**
     * Example: a device at 37 checked against 35 passes because 37 >= 35. Checked against UNKNOWN,
     * it fails at the first test whatever the device reports.
     */
    public boolean isCompatibleWith(final RfifVersion rfifVersion) {
        if (!rfifVersion.isDefinedVersion()) {
            return false;
        }
        return isNewerVersionThanPap()
                || this.rfifVersion.codeU8.toLong() >= rfifVersion.codeU8.toLong() && isDefinedVersion();
    }

    /**
     * A flagged newer device maps to UNDEFINED1 with code 127, which is above every defined code,
     * so it is never older than a defined version.
     */
    public boolean isOlderThan(final RfifVersion rfifVersion) {
        return this.rfifVersion.codeU8.toLong() < rfifVersion.codeU8.toLong() && isDefinedVersion();
    }

    public ApCmdU8 getOriginalVersionU8() {
        return originalVersionU8;
    }

    public RfifVersion getRfifVersion() {
        return rfifVersion;
    }

    public String toInfoText() {
        return "RFIF version " + toString();
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfif-version";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), toString()));
    }

    @Override
    public String toString() {
        // For a flagged newer version this shows the raw byte, such as 40, rather than the 127 of
        // the constant it maps to.
        if (!isDefinedVersion()) {
            return CommonTranslatedMessages.UNKNOWN;
        }
        return originalVersionU8.toString();
    }

    /**
     * Undefined versions are grouped with those below 35, so a code of 100 also returns true.
     */
    public boolean isOlderThanV3() {
        return !isDefinedVersion() || isOlderThan(RfifVersion.APCMD_VERSION_35_APERIO_V3_LOCK);
    }

    /**
     * valueOf can match only the codes listed here. Gaps such as 27 to 34 and 40 to 43 fall
     * through to its fallback branch.
     */
    public enum RfifVersion implements ApCmdDataType {
        UNKNOWN(ApCmdU8.UNKNOWN, false),
        APCMD_VERSION_20070201(0, true),
        APCMD_VERSION_20070330(1, true),
        APCMD_VERSION_20070424(2, true),
        APCMD_VERSION_20070523(3, true),
        APCMD_VERSION_20070530(4, true),
        APCMD_VERSION_5_20070605(5, true),
        APCMD_VERSION_20070607(6, true),
        APCMD_VERSION_20070809(7, true),
        APCMD_VERSION_20070810(8, true),
        APCMD_VERSION_20070816(9, true),
        APCMD_VERSION_20070911(10, true),
        APCMD_VERSION_20070926(11, true),
        APCMD_VERSION_20071026(12, true),
        APCMD_VERSION_20071130(13, true),
        APCMD_VERSION_20090216(14, true),
        APCMD_VERSION_APERIO_1_2_X(15, true),
        APCMD_VERSION_SHORT_BEACON(16, true),
        APCMD_VERSION_SECURITY_MODE(17, true),
        APCMD_VERSION_CRED_INFO_REMOVED(18, true),
        APCMD_VERSION_ADDITIONAL_PRE_PAIRED_MAC(19, true),
        APCMD_VERSION_MIFARE_PLUS(20, true),
        APCMD_VERSION_SDR_MCU(21, true),
        APCMD_VERSION_GLU_RFIF_VER(22, true),
        APCMD_VERSION_23_SENSOR_EVENTS(23, true),
        APCMD_VERSION_24_DESFIRE_UID_LENGTH(24, true),
        APCMD_VERSION_25_ADL(25, true),
        APCMD_VERSION_26_UID_REV_BYTE_ORDER(26, true),
        APCMD_VERSION_35_APERIO_V3_LOCK(35, true),
        APCMD_VERSION_36_V3_DEBUG_LOG(36, true),
        APCMD_VERSION_37_V3_OFFLINE(37, true),
        APCMD_VERSION_38(38, true),
        APCMD_VERSION_39(39, true),
        APCMD_VERSION_44(44, true),
        APCMD_VERSION_45(45, true),
        APCMD_VERSION_46(46, true),
        APCMD_VERSION_47(47, true),
        APCMD_VERSION_48(48, true),
        APCMD_VERSION_49(49, true),
        APCMD_VERSION_50(50, true),
        APCMD_VERSION_51(51, true),
        APCMD_VERSION_52(52, true),
        APCMD_VERSION_53(53, true),
        APCMD_VERSION_54(54, true),
        APCMD_VERSION_55(55, true),
        APCMD_VERSION_58(58, true),
        APCMD_VERSION_59(59, true),
        APCMD_VERSION_60(60, true),
        APCMD_VERSION_61(61, true),
        APCMD_VERSION_62(62, true),
        /**
         * The fallback constants carry false, so they fail isDefinedVersion unless the outer flag
         * is set. Code 127 belongs to the constant valueOf returns for unlisted bytes.
         */
        APCMD_VERSION_UNDEFINED1(127, false),
        APCMD_VERSION_UNDEFINED2(ApCmdU8.UNDEFINED, false);

        private final ApCmdU8 codeU8;
        private final boolean isDefinedVersion;

        RfifVersion(final int version, final boolean isDefinedVersion) {
            codeU8 = new ApCmdU8(version);
            this.isDefinedVersion = isDefinedVersion;
        }

        /**
         * Used by the sentinel constants, which take an existing ApCmdU8 instead of a number.
         */
        RfifVersion(final ApCmdU8 codeU8, final boolean isDefinedVersion) {
            this.codeU8 = codeU8;
            this.isDefinedVersion = isDefinedVersion;
        }

        public boolean isDefinedVersion() {
            return isDefinedVersion;
        }

        @Override
        public ConvertToApCmd toApCmd() {
            return ConvertToApCmd.create(new ApCmdUBaseValue[]{codeU8});
        }

        @Override
        public String toString() {
            return codeU8.toString();
        }
    }
}
