/*
 * Maps one-byte credential type codes to enum constants, each carrying a display name translated
 * from its key. valueOf decodes a byte by searching every constant's code and falls back to
 * NOT_VALID. toApCmd encodes a constant as its code byte alone.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public enum ApCmdCredType implements ApCmdDataType, ApCmdEnumHelper.BaseEnum
{
    /**
     * Codes run from 0 to 30 and then jump to 33 and 34, so a byte such as 31 or 32 resolves to
     * NOT_VALID. Several constants share a key, for example both Classic 1K and 4K, so getName
     * alone cannot tell them apart.
     */
    UNKNOWN(0, "audit.trail.unknown.credential"),
    MIFARE_CLASSIC_1K(1, "mifare.card.type.classic"),
    MIFARE_CLASSIC_4K(2, "mifare.card.type.classic"),
    MIFARE_ULTRALIGHT(3, "mifare.card.type.ultralight"),
    MIFARE_DESFIRE(4, "desfire"),
    ICLASS(5, "iclass"),
    MIFARE_PLUS_SL3(6, "mifare.card.type.plus"),
    PIN_NUMBER(7, "credential.type.pincode"),
    ISO14443B_UID(8, "credential.type.iso14443B.uid"),
    LOW_FREQUENCY(9, "lowFrequency"),
    PICOPASS(10, "credential.type.picopass"),
    SEOS_14443A(11, "seos"),
    SEOS_14443B(12, "seos"),
    LEGIC_UNKNOWN(13, "legic.card.type.unknown"),
    LEGIC_PRIME(14, "legic.card.type.prime"),
    LEGIC_15693(15, "legic.card.type.15693"),
    LEGIC_14443A(16, "legic.card.type.14443a"),
    LEGIC_14443B(17, "legic.card.type.14443b"),
    LEGIC_INSIDE_SECURE(18, "legic.card.type.inside.secure"),
    LEGIC_FELICA_SUBSET(19, "legic.card.type.felica.subset"),
    SOAA_MIFARE_DESFIRE(20, "credential.type.soaa.desfire"),
    MIFARE_DESFIRE_UID_LENGTH(21, "desfire"),
    SOAA_MIFARE_CLASSIC(22, "credential.type.soaa.mifare.classic"),
    SOAA_LEGIC(23, "credential.type.soaa.legic"),
    MIFARE_CLASSIC_SE(24, "mifare.card.type.classic.se"),
    MIFARE_DESFIRE_SE(25, "mifare.card.type.desfire.se"),
    SOAA_PICOPASS(26, "credential.type.soaa.picopass"),
    SOAA_SEOS(27, "credential.type.soaa.seos"),
    STD_OFFLINE_DESFIRE(28, "credential.type.std-offline.desfire"),
    STD_OFFLINE_MFC(29, "credential.type.std-offline.mifare.classic"),
    ISO14443B_DATA(30, "iso14443B.card.type"),
    STID_NFC(33, "stid.nfc.card.type"),
    STID_BLE(34, "stid.ble.card.type"),

    /**
     * Uses ApCmdU8.UNDEFINED rather than a numeric code, and shares its translation key with
     * UNKNOWN, so the two display the same name.
     */
    NOT_VALID(ApCmdU8.UNDEFINED, "audit.trail.unknown.credential");

    private final ApCmdU8 code;
    private final String name;

    /**
     * Integer codes are wrapped as an ApCmdU8 and passed to the main constructor.
     */
    ApCmdCredType(int code, String nameTranslationKey)
    {
        this(new ApCmdU8(code), nameTranslationKey);
    }

    ApCmdCredType(ApCmdU8 code, String nameTranslationKey)
    {
        this.code = code;
        // The name is translated once, when the enum constants are created. Later lookups
        // therefore return text in whatever language the translator used at that moment.
        this.name = ResourceBundlePAP.TRANSLATOR.translate(nameTranslationKey);
    }

    public static ApCmdCredType valueOf(final ApCmdU8 codeU8)
    {
        // NOT_VALID is the fallback passed to the helper for a code that matches no constant.
        return ApCmdEnumHelper.getValueByCode(ApCmdCredType.values(), codeU8, NOT_VALID);
    }

    public String getName()
    {
        return name;
    }

    @Override
    public ApCmdU8 getCode()
    {
        return code;
    }

    @Override
    public ConvertToApCmd toApCmd()
    {
        // The encoding is just the one code byte; the name is never sent.
        return ConvertToApCmd.create(new ApCmdUBaseValue[] { code });
    }
}
