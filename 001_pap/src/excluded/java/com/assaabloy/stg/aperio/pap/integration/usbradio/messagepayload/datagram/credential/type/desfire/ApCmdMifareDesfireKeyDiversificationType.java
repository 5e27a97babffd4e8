/*
 * Lists the DESFire key diversification schemes with one-byte codes 0 to 7, each paired with a
 * label translated when the enum class is initialised. toApCmd wraps the ApCmdU8 code for the
 * wire, and getCode exposes it for generic enum helpers. Through Presentable, every constant
 * shares one title translation key and reports a single value pair of that key and its own label,
 * which the GUI can show as a titled entry. There is no unknown or invalid sentinel here, so every
 * constant counts as known and a code outside 0 to 7 has no constant of its own.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;

import java.util.Collections;
import java.util.List;

public enum ApCmdMifareDesfireKeyDiversificationType implements Presentable, ApCmdEnumHelper.BaseEnum, ApCmdDataType {

    NONE(0, "rfid-configuration.desfire.key.diversification-type.none"),
    KTDES1(1, "rfid-configuration.desfire.key.diversification-type.1ktdes"),
    KTDES2(2, "rfid-configuration.desfire.key.diversification-type.2ktdes"),
    KTDES3(3, "rfid-configuration.desfire.key.diversification-type.3ktdes"),
    AES128(4, "rfid-configuration.desfire.key.diversification-type.aes128"),
    CMAC(5, "rfid-configuration.desfire.key.diversification-type.cmac"),
    SMART_MAX(6, "rfid-configuration.desfire.key.diversification-type.smartmax"),
    SIFER_P(7, "rfid-configuration.desfire.key.diversification-type.sifer-p");

    private final ApCmdU8 code;
    private final String label;

    /**
     * Codes follow declaration order, so NONE is 0 and SIFER_P is 7; a new constant needs its own
     * distinct code.
     */
    ApCmdMifareDesfireKeyDiversificationType(final int code, final String labelKey) {
        this.code = new ApCmdU8(code);
        this.label = ResourceBundlePAP.TRANSLATOR.translate(labelKey);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this.code);
    }

    public ApCmdU8 getU8Code() {
        return this.code;
    }

    @Override
    public String getTitleTranslationKey() {
        // The same key for every constant, because it names the field, not the chosen value.
        return "rfid-configuration.desfire.key.diversification-type";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The pair holds the untranslated title key with the already translated label, for example
        // the key plus the AES128 label.
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), this.label));
    }

    @Override
    public boolean isUnknown() {
        // False for every constant, since this enum has no sentinel for undecodable codes.
        return false;
    }

    @Override
    public String toString() {
        return this.label;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        // Returns the same ApCmdU8 as getU8Code, typed as the base value for generic helpers.
        return this.getU8Code();
    }

}
