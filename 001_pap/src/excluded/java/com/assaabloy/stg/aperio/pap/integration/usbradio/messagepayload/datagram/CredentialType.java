/*
 * Lists the credential types a device can report, each tied to a one-byte code and to a message
 * resolved through Messages when the enum loads. fromCode turns a received code back into a
 * constant, passing NOT_VALID as the fallback. toBytes writes the code back as a one-value
 * payload. getDescription gives the resolved text, which several constants share.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum CredentialType implements EnumUtils.CodedValue, Encodable {
    UNKNOWN(0x00, "audit.trail.unknown.credential"),
    MIFARE_CLASSIC_1K(0x01, "mifare.card.type.classic1k"),
    MIFARE_CLASSIC_4K(0x02, "mifare.card.type.classic4k"),
    MIFARE_ULTRALIGHT(0x03, "mifare.card.type.ultralight"),
    MIFARE_DESFIRE(0x04, "desfire"),
    ICLASS(0x05, "iclass"),
    MIFARE_PLUS_SL3(0x06, "mifare.card.type.plus"),
    PIN_NUMBER(0x07, "credential.type.pincode"),
    ISO14443B_UID(0x08, "iso14443B.card.type"),
    LOW_FREQUENCY(0x09, "lowFrequency"),
    PICOPASS(0x0A, "credential.type.picopass"),
    /**
     * SEOS_14443A and SEOS_14443B share the key "seos". MIFARE_DESFIRE and
     * MIFARE_DESFIRE_UID_LENGTH share "desfire", and both ISO14443B constants share one key too.
     * The description therefore cannot tell these constants apart and must not be used to look one
     * up.
     */
    SEOS_14443A(0x0B, "seos"),
    SEOS_14443B(0x0C, "seos"),
    LEGIC_UNKNOWN(0x0D, "legic.card.type.unknown"),
    LEGIC_PRIME(0x0E, "legic.card.type.prime"),
    LEGIC_15693(0x0F, "legic.card.type.15693"),
    LEGIC_14443A(0x10, "legic.card.type.14443a"),
    LEGIC_14443B(0x11, "legic.card.type.14443b"),
    LEGIC_INSIDE_SECURE(0x12, "legic.card.type.inside.secure"),
    LEGIC_FELICA_SUBSET(0x13, "legic.card.type.felica.subset"),
    SOAA_MIFARE_DESFIRE(0x14, "credential.type.soaa.desfire"),
    MIFARE_DESFIRE_UID_LENGTH(0x15, "desfire"),
    SOAA_MIFARE_CLASSIC(0x16, "credential.type.soaa.mifare.classic"),
    SOAA_LEGIC(0x17, "credential.type.soaa.legic"),
    MIFARE_CLASSIC_SE(0x18, "mifare.card.type.classic.se"),
    MIFARE_DESFIRE_SE(0x19, "mifare.card.type.desfire.se"),
    SOAA_PICOPASS(0x1A, "credential.type.soaa.picopass"),
    SOAA_SEOS(0x1B, "credential.type.soaa.seos"),
    STD_OFFLINE_DESFIRE(0x1C, "credential.type.std-offline.desfire"),
    STD_OFFLINE_MFC(0x1D, "credential.type.std-offline.mifare.classic"),
    ISO14443B_DATA(0x1E, "iso14443B.card.type"),
    /**
     * Codes 0x1F and 0x20 belong to no constant, so fromCode finds no exact match for them.
     */
    STID_NFC(0x21, "stid.nfc.card.type"),
    STID_BLE(0x22, "stid.ble.card.type"),
    /**
     * Passes ApCmdU8.INVALID directly to the second constructor instead of an int code.
     */
    NOT_VALID(ApCmdU8.INVALID, "audit.trail.unknown.credential");

    private final ApCmdU8 code;
    private final String description;

    /**
     * Int codes go through ApCmdU8.of and then the ApCmdU8 constructor, so every constant resolves
     * its message the same way.
     */
    CredentialType(final int code, final String description) {
        this(ApCmdU8.of(code), description);
    }

    CredentialType(final ApCmdU8 code, final String description) {
        this.code = code;
        this.description = Messages.INSTANCE.getMessage(description);
    }

    public static CredentialType fromCode(final ApCmdU8 code) {
        return EnumUtils.findEnumOrDefault(values(), code, NOT_VALID);
    }

    public String getDescription() {
        return description;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(code);
    }

    public ApCmdU8 getU8Code() {
        return code;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getU8Code();
    }
}
