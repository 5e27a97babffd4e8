/*
 * Describes each payload encryption type by its one-byte code, whether a CRC or HMAC is applied,
 * the SecurityAPI cipher mode, the minimum firmware version that supports it, and a block length
 * in bytes. fromCode maps a received byte back to a constant. fromVersion chooses the type to use
 * for a given firmware version. isAtLeast, isAbove and isBelow order types by comparing their
 * codes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.commons.security.SecurityAPI.Mode;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;

import static com.assaabloy.stg.commons.security.SecurityAPI.Mode.CBC;
import static com.assaabloy.stg.commons.security.SecurityAPI.Mode.CBC_HMAC_HKDF;
import static com.assaabloy.stg.commons.security.SecurityAPI.Mode.ECB;

public enum EncryptionType implements ApCmdEnumHelper.BaseEnum, ApCmdDataType{
    APCMD_ENCTYPE_NONE(0x00, false, false, ECB, FirmwareVersion.of(ApCmdU8.NONE), 0x00),
    APCMD_ENCTYPE_AES128_ECB(0x01, false, false, ECB, FirmwareVersion.of(new ApCmdU8(0x00)), 0x30), //48 (3 Blocks)
    APCMD_ENCTYPE_AES128_ECB_CRC(0x02, true, false, ECB, FirmwareVersion.of(new ApCmdU8(0x18)), 0x30), //48 (3 Blocks)
    APCMD_ENCTYPE_AES128_CBC_CRC(0x03, true, false, CBC, FirmwareVersion.of(new ApCmdU8(0x3A)), 0x30), //48 (3 Blocks)
    APCMD_ENCTYPE_AES128_CBC_HMAC_HKDF(0x04, false, true, CBC_HMAC_HKDF, FirmwareVersion.of(new ApCmdU8(0x3F)), 0x34), //52 (3 1/4 Blocks)
    /**
     * TRANSP has no mode, so getMode throws for it. Its code 0x10 is higher than every other code
     * here, so isAbove is true against each of them.
     */
    APCMD_ENCTYPE_TRANSP(0x10, false, false, null, FirmwareVersion.of(ApCmdU8.NONE), 0x00);

    private final ApCmdU8 code;
    private final boolean withCrc;
    private final boolean withHmac;
    private final Mode mode;
    private final FirmwareVersion version;
    private final int blockLength;

    EncryptionType(int code, boolean withCrc, boolean withHmac, Mode mode, FirmwareVersion firmwareVersion, int blockLength) {
        this.code = new ApCmdU8(code);
        this.withCrc = withCrc;
        this.withHmac = withHmac;
        this.mode = mode;
        this.version = firmwareVersion;
        this.blockLength = blockLength;
    }

    public boolean isWithCrc() {
        return withCrc;
    }

    public boolean isWithHmac() {
        return withHmac;
    }

    public Mode getMode() {
        // Callers must not ask for the mode of a type without one; among these constants that is
        // only APCMD_ENCTYPE_TRANSP.
        if (Objects.isNull(mode))
            throw new IllegalArgumentException("The " + name() + " do not use encryption");
        return mode;
    }

    public static EncryptionType fromCode(ApCmdU8 value) {
        return ApCmdEnumHelper.getValueByCode(values(), value);
    }

    public boolean isAtLeast(ApCmdEnumHelper.BaseEnum threshold) {
        // Compares only codes, so the threshold may be any BaseEnum. For example, CBC_CRC (0x03)
        // isAtLeast ECB_CRC (0x02) is true, and CBC_CRC isBelow CBC_HMAC_HKDF (0x04) is true.
        return this.getEncryptionTypeCode().compareByFields(threshold.getCode()) >= 0;
    }

    public boolean isAbove(ApCmdEnumHelper.BaseEnum threshold) {
        return this.getEncryptionTypeCode().compareByFields(threshold.getCode()) > 0;
    }

    public boolean isBelow(ApCmdEnumHelper.BaseEnum threshold) {
        return this.getEncryptionTypeCode().compareByFields(threshold.getCode()) < 0;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Only the code byte is written into the command; the CRC, HMAC and mode fields stay
        // local.
        return ConvertToApCmd.create(code);
    }

    /**
     * 0x30 = 48 bytes (three 16-byte blocks) for the AES types without HMAC; 0x34 = 52 bytes for
     * HMAC_HKDF; 0x00 for NONE and TRANSP.
     */
    public int getBlockLength() {
        return this.blockLength;
    }

    public ApCmdU8 getEncryptionTypeCode() {
        return code;
    }

    public static EncryptionType fromVersion(FirmwareVersion version) {
        if (!version.isLegacy()) {// non-legacy firmware always uses the HMAC/HKDF encryption
            return APCMD_ENCTYPE_AES128_CBC_HMAC_HKDF;
        } else {
            // Keeps the types whose minimum version compares at or below the given version and
            // picks the highest code among them. For example, a version between the 0x18 and 0x3A
            // entries leaves ECB and ECB_CRC, so the result is ECB_CRC (0x02). If none qualifies,
            // the result falls back to CBC_HMAC_HKDF.
            return Arrays
                    .stream(values())
                    .filter(encryptionType -> encryptionType.version != FirmwareVersion.of(ApCmdU8.NONE))
                    .filter(encryptionType -> encryptionType.version.compareTo(version) <= 0)
                    .max(Comparator.comparing(EncryptionType::getEncryptionTypeCode))
                    .orElse(APCMD_ENCTYPE_AES128_CBC_HMAC_HKDF);
        }
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getEncryptionTypeCode();
    }
}
