/*
 * Lists the RFID protocols a search order can hold, each tied to a one-byte wire code and a
 * display text. The constructor translates each description key once, when the enum class loads.
 * toString returns that translated text instead of the constant name. Static valueOf methods turn
 * received bytes back into constants, singly or as an array. The default list gives the
 * configurable order.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

@XStreamAlias("ApCmdRfidProtocol")
public enum ApCmdRfidProtocol implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {
    RFID_PROTOCOL_14443A(0, "rfid.search.protocol.description.RFID_PROTOCOL_14443A"),
    RFID_PROTOCOL_14443B(1, "rfid.search.protocol.description.RFID_PROTOCOL_14443B"),
    RFID_PROTOCOL_15693(2, "rfid.search.protocol.description.RFID_PROTOCOL_15693"),
    RFID_PROTOCOL_UNDEFINED(255, "rfid.search.protocol.description.RFID_PROTOCOL_UNDEFINED");

    /**
     * The byte sent for this protocol, for example 2 for 15693.
     */
    private final ApCmdU8 code;
    private final String description;

    ApCmdRfidProtocol(final int code, final String descriptionTranslationKey) {
        this.code = new ApCmdU8(code);
        // The translation runs during enum initialisation, so the translator must be usable by
        // then.
        this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{this.code});
    }

    @Override
    public ApCmdU8 getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        // Returns the translated text, not the constant name, so this value also ends up in search
        // order strings.
        return this.description;
    }

    public static ApCmdRfidProtocol valueOf(final ApCmdU8 codeU8) {
        // The lookup matches on the byte code through the shared enum helper.
        return ApCmdEnumHelper.getValueByCode(values(), codeU8);
    }

    /**
     * Decodes element by element, giving an array of the same length in the same order. For codes
     * [0, 2] it gives [14443A, 15693].
     */
    public static ApCmdRfidProtocol[] valueOf(final ApCmdU8[] codeU8Array) {
        ApCmdRfidProtocol[] apCmdRfidProtocols = new ApCmdRfidProtocol[codeU8Array.length];
        for (int i = 0; i < codeU8Array.length; i++) {
            apCmdRfidProtocols[i] = valueOf(codeU8Array[i]);
        }
        return apCmdRfidProtocols;
    }

    /**
     * The order is 14443A, 15693, 14443B, which differs from declaration order, and UNDEFINED is
     * excluded. Arrays.asList gives a fixed-size list, so adding or removing elements throws.
     */
    public static List<ApCmdRfidProtocol> getDefaultRFIDConfigurableList() {
        return Arrays.asList(RFID_PROTOCOL_14443A, RFID_PROTOCOL_15693, RFID_PROTOCOL_14443B);
    }
}
