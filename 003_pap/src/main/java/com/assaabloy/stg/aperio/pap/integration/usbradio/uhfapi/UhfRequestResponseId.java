/*
 * Lists the 16-bit request ids of the radio command set and derives each reply's id from them. A
 * response id is the request id with bit 0x8000 set, and ResponseParser checks incoming replies
 * against it. fromRead decodes a request id read from a reader, matching only the request ids and
 * never response ids. toApCmd writes the request id into an outgoing command.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public enum UhfRequestResponseId implements ApCmdDataType {
    UHF_INIT(0x0000),
    UHF_RESERVED_1(0x0001),
    UHF_RESERVED_2(0x0002),
    UHF_RX_POLL_START(0x0003),
    UHF_PAIR(0x0004),
    UHF_UNPAIR(0x0005),
    UHF_SET_PAIRING_MODE(0x0006),
    UHF_RESERVED_7(0x0007),
    UHF_SEND_MESSAGE(0x0008),
    UHF_RESERVED_9(0x0009),
    UHF_SCAN(0x000a),
    UHF_MESSAGE_CALLBACK(0x000b),
    UHF_SEND_MESSAGE_CALLBACK(0x000c),
    UHF_SCAN_CALLBACK(0x000d),
    UHF_EVENT_CALLBACK(0x000e),
    UHF_PAIR_SPECIFIC(0x000f),
    UHF_RESERVED_10(0x0010),

    MGMT_RESET(0x0020),
    MGMT_PREPARE_POWER_DOWN(0x0021),
    MGMT_DEVICE_READY_CALLBACK(0x0022),
    MGMT_SELFTEST(0x0023),
    MGMT_SELFTEST_CALLBACK(0x0024),

    PARAMETER_SET(0x0040),
    PARAMETER_GET(0x0041),
    PARAM_RESET_TO_DEFAULT(0x0042),
    PARAM_FLUSH(0x0043),
    
    LM_START_TX(0x0060),
    LM_START_RX(0x0061),
    LM_STOP(0x0062),
    LM_GET_RESULT(0x0063),
    LM_START_CONT_TX(0x0064),
    LM_START_CONT_RX(0x0065),

    BLE_SEND_MESSAGE(0x0070),
    BLE_SEND_MESSAGE_CALLBACK(0x0071),
    
    JAM_RESET(0x00c0),
    JAM_SETUP(0x00c1),
    JAM_START(0x00c2),
    JAM_STOP(0x00c3),
    
    SNIFF_START(0x00d0),
    SNIFF_STOP(0x00d1),
    SNIFF_RX_CALLBACK(0x00d4);
    
    /**
     * OR-ed into the request id; because every id here is at most 0x00d4, the bit is always clear
     * beforehand, so the response id never equals any request id.
     */
    private static final int CONVERT_VALUE_FOR_RESPONSE_CODE = 0x8000;

    private final ApCmdU16 requestId;

    UhfRequestResponseId(final int requestId) {
        this.requestId = new ApCmdU16(requestId);
    }

    /**
     * Package-private: the raw request id is read only inside this package, while outside code
     * sees getResponseId or toApCmd.
     */
    ApCmdU16 getRequestId() {
        return requestId;
    }

    public ApCmdU16 getResponseId() {
        // Example: UHF_PAIR 0x0004 gives 0x8004, and MGMT_RESET 0x0020 gives 0x8020; a new
        // ApCmdU16 is created on each call.
        return new ApCmdU16(this.requestId.toInt() | CONVERT_VALUE_FOR_RESPONSE_CODE);
    }

    public static UhfRequestResponseId fromRead(final ReadAperioCommand readAperioCommand) throws ServiceException {
        // Reads exactly two bytes from the reader, then searches all constants one by one.
        ApCmdU16 receivedRequestId = readAperioCommand.readU16();
        for (UhfRequestResponseId requestResponseId : UhfRequestResponseId.values()) {
            if (requestResponseId.requestId.equals(receivedRequestId)) {
                return requestResponseId;
            }
        }
        // Reached for ids with no constant, such as 0x0011, or for a response id such as 0x8004.
        throw new IllegalArgumentException("There is no UhfRequestResponseId with request id: " + receivedRequestId.toDebugInfo());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(requestId);
    }

    @Override
    public String toString() {
    	// Shows both ids, for example UHF_PAIR with request 0x0004 and response 0x8004, in
    	// ApCmdU16's extended hex form.
    	return name() +  "(request id: " + requestId.toHexExtended() + ", response id: " + getResponseId().toHexExtended() + ")";
    }
}
