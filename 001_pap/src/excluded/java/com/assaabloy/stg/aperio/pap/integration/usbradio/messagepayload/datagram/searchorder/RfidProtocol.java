/*
 * Maps each RFID protocol to its one-byte code and a display text resolved from a resource key.
 * Codes convert both ways: getU8, getCode and toApCmd give the byte, while fromU8 and fromU8s look
 * members up by code when a search order is read. The static order helpers supply ready-made lists
 * of protocols in a set sequence, each short enough for the search order datagram's limit of five.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

/**
 * APCMD RFID Search Order protocol list enumeration
 */
@XStreamAlias("ApCmdRfidProtocol")
public enum RfidProtocol implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {
    RFID_PROTOCOL_14443A(0, "rfid.search.protocol.description.RFID_PROTOCOL_14443A"),
    RFID_PROTOCOL_14443B(1, "rfid.search.protocol.description.RFID_PROTOCOL_14443B"),
    RFID_PROTOCOL_15693(2, "rfid.search.protocol.description.RFID_PROTOCOL_15693"),
    RFID_PROTOCOL_14443A_ECP(3, "rfid.search.protocol.description.RFID_PROTOCOL_14443A_ECP"),
    /**
     * Code 0xff (255) sits outside the 0 to 3 range of the named protocols.
     */
    RFID_PROTOCOL_UNDEFINED(0xff, "rfid.search.protocol.description.RFID_PROTOCOL_UNDEFINED");

    private final ApCmdU8 code;
    private final String label;

    RfidProtocol(int code, String labelKey) {
        this.code = new ApCmdU8(code);
        // Resolved once when the enum class is initialised, so toString keeps the text found then
        // rather than looking the key up on each call.
        this.label = ResourceBundlePAP.getMessage(labelKey);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdBaseValue[]{code});
    }

    public ApCmdU8 getU8() {
        return code;
    }

    @Override
    public String toString() {
        return label;
    }

    public static RfidProtocol fromU8(ApCmdU8 in) {
        return ApCmdEnumHelper.getValueByCode(values(), in);
    }

    public static RfidProtocol[] fromU8s(ApCmdU8[] us) {
        // Output array matches the input in length and position; e.g. codes 0, 2, 1 become 14443A,
        // 15693, 14443B.
        RfidProtocol[] result = new RfidProtocol[us.length];
        for (int i=0; i<us.length; i++) {
            result[i] = RfidProtocol.fromU8(us[i]);
        }
        return result;
    }

    /**
     * Each call builds a new fixed-size list; ECP is left out here, added last in fullOrder, and
     * takes the place of 14443B in ecpOrder.
     */
    public static List<RfidProtocol> defaultOrder() {
        return Arrays.asList(
                RFID_PROTOCOL_14443A,
                RFID_PROTOCOL_15693,
                RFID_PROTOCOL_14443B
        );
    }

    public static List<RfidProtocol> fullOrder() {
    	return Arrays.asList(
	            RFID_PROTOCOL_14443A,
	            RFID_PROTOCOL_15693,
	            RFID_PROTOCOL_14443B,
	            RFID_PROTOCOL_14443A_ECP
	    );
    }
    
    public static List<RfidProtocol> ecpOrder() {
    	return Arrays.asList(
	            RFID_PROTOCOL_14443A,
	            RFID_PROTOCOL_15693,
	            RFID_PROTOCOL_14443A_ECP
	    );
    }
    
    @Override
    public ApCmdUBaseValue getCode() {
        return getU8();
    }
}
