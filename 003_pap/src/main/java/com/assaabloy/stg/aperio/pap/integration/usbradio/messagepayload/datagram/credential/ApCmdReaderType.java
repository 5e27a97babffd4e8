/*
 * Lists every RFID reader type a lock configuration can name, pairing each one-byte wire code with
 * a translation key. toApCmd writes only the code. toString looks up the translated text on each
 * call, so UI lists built from these constants show localized names. Codes run 1 to 21 without
 * gaps, then 254 and 255.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

/**
 * The RFID reader type that leads an RFID configuration parameter; the code is sent as one byte and
 * the text is the translated card type shown to the user.
 */
public enum ApCmdReaderType implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {

    /**
     * No constant uses code 0; numbering starts at 1.
     */
    APCMD_MIFARE_CLASSIC_CFG_UID(1, "mifare.cfg.uid"),
    APCMD_MIFARE_CLASSIC_CFG_SECTOR(2, "mifare.cfg.sector"),
    APCMD_MIFARE_DESFIRE_CFG(3, "rfid-configuration.desfire.cfg"),
    APCMD_MIFARE_DESFIRE_CFG_UID(4, "rfid-configuration.desfire.cfg.uid"),
    APCMD_MIFARE_PLUS_SL3_CFG(5, "rfid-configuration.mifare.plus.cfg.sector"),
    APCMD_MIFARE_PLUS_SL3_CFG_UID(6, "rfid-configuration.mifare.plus.cfg.uid"),
    APCMD_LOW_FREQUENCY_CFG(7, "device.type.text.low.frequency"),
    APCMD_LEGIC_CFG(8, "device.type.text.legic"),
    APCMD_MIFARE_ULTRALIGHT_CFG_UID(9, "rfid-configuration.mifare.ultralight.cfg.uid"),
    APCMD_MIFARE_CLASSIC_CFG_SE(10, "mifare.cfg.se"),
    APCMD_MIFARE_DESFIRE_CFG_SE(11, "rfid-configuration.desfire.cfg.se"),
    APCMD_PICOPASS_CFG(12, "rfid-configuration.picopass.cfg"),
    APCMD_ISO14443B_CFG_UID(13, "rfid-configuration.iso14443b.cfg.uid"),
    APCMD_ISO14443B_CFG_DATA(14, "rfid-configuration.iso14443b.cfg.data"),
    APCMD_APPLE_WALLET_ECP(15, "rfid-configuration.apple.wallet.ecp"),
    APCMD_PIV(16, "rfid-configuration.piv"),
    APCMD_MOB_WALLET_DESFIRE_PRIV(17, "rfid-configuration.mob-cred.priv"),
    APCMD_MOB_WALLET_DESFIRE(18, "rfid-configuration.mob-cred.desfire"),
    APCMD_MOB_MF2GO_DESFIRE(19, "rfid-configuration.mob-cred.mf2go"),
    APCMD_MOB_BLE_DESFIRE(20, "rfid-configuration.mob-cred.ble.desfire"),
    APCMD_MOB_STID(21, "rfid-configuration.mob-cred.stid"),
    /**
     * 254, as 255 is the illegal marker.
     */
    APCMD_MOB_HID_SEOS(254, "rfid-configuration.mob-cred.hid"),
    /**
     * Written as the RFID configuration to turn an RFID slot off.
     */
    APCMD_MIFARE_ILLEGAL_CFG(255, "text.unknown");

    /**
     * The code is built once per constant, and getCode and toApCmd hand out this same object.
     */
    private final ApCmdU8 codeU8;
    /**
     * This key is resolved in toString. Code 255 maps to the generic unknown text rather than a
     * card type.
     */
    private final String translationKey;

    ApCmdReaderType(int code, String translationKey) {
        this.codeU8 = new ApCmdU8(code);
        this.translationKey = translationKey;
    }

    @Override
    public ApCmdU8 getCode() {
        return codeU8;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(codeU8);
    }

    @Override
    public String toString() {
        // The text is translated on every call, so it follows the translator's current state.
        // Because toString is overridden, string conversion of a constant yields this text; name()
        // still returns the identifier.
        return ResourceBundlePAP.TRANSLATOR.translate(translationKey);
    }
}
