/*
 * Lists the Mifare Plus key diversification choices as one-byte codes with translated labels for
 * the GUI. Each label is translated once, when the enum loads, through
 * ResourceBundlePAP.TRANSLATOR. toApCmd and getCode expose the same byte for protocol use, while
 * getValuePairs gives a single title and label pair for display; isUnknown is false for every
 * constant.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Collections;
import java.util.List;

public enum KeyDiversificationType implements Presentable, BaseEnum, ApCmdDataType {

    NONE                   ( 0x00, "extended.rfid-configuration.mifare-plus.key.diversification-type.none"     ),
    SIS                    ( 0x01, "extended.rfid-configuration.mifare-plus.key.diversification-type.sis"     ),
    IOSMART                ( 0x02, "extended.rfid-configuration.mifare-plus.key.diversification-type.iosmart" );

    private final ApCmdU8 code;
    private final String label;

    KeyDiversificationType(final int value, final String friendlyNameKey) {
        this.code = new ApCmdU8(value);
        this.label = ResourceBundlePAP.TRANSLATOR.translate(friendlyNameKey);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return code;
    }

    @Override
    public String getTitleTranslationKey() {
        // This returns a message key, not resolved text, while getValuePairs pairs it with the
        // already resolved label.
        return "extended.rfid-configuration.mifare-plus.key.diversification-type";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Returns an immutable one-element list, so callers cannot add entries to it.
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), label));
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public String toString() {
        // Gives the translated label, so a list of these constants shows translated text directly.
        return label;
    }
}
