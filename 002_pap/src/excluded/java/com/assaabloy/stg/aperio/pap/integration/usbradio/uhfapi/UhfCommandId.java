/*
 * Maps each UHF API command to its 16-bit request id and to a response id made by setting bit
 * 0x8000, and turns ids read from a ReadAperioCommand back into constants. Sending uses
 * toDatagram, which encodes only the request id. Incoming frames are matched with fromRequest or
 * fromResponse, and each lookup throws when no constant matches.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public enum UhfCommandId implements ApCmdPayload {
    // UhfApi commands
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
    UHF_SCAN(0x000A),
    UHF_MESSAGE_CALLBACK(0x000B),          // callback
    UHF_SEND_MESSAGE_CALLBACK(0x000C),     // callback
    UHF_SCAN_CALLBACK(0x000D),             // callback
    UHF_EVENT_CALLBACK(0x000E),            // callback
    UHF_PAIR_SPECIFIC(0x000F),
    UHF_RESERVED_10(0x0010),

    // UhfApi Management commands
    MGMT_RESET(0x0020),
    MGMT_PREPARE_POWER_DOWN(0x0021),
    MGMT_DEVICE_READY_CALLBACK(0x0022),
    MGMT_SELFTEST(0x0023),
    MGMT_SELFTEST_CALLBACK(0x0024),

    // UhfApi parameter commands
    PARAMETER_SET(0x0040),
    PARAMETER_GET(0x0041),
    PARAM_RESET_TO_DEFAULT(0x0042),
    PARAM_FLUSH(0x0043),

    // UhfApi LM commands
    LM_START_TX(0x0060),
    LM_START_RX(0x0061),
    LM_STOP(0x0062),
    LM_GET_RESULT(0x0063),
    LM_START_CONT_TX(0x0064),
    LM_START_CONT_RX(0x0065),

    // UhfApi Jammer commands
    JAM_RESET(0x00C0),
    JAM_SETUP(0x00C1),
    JAM_START(0x00C2),
    JAM_STOP(0x00C3),

    // UhfApi Sniffer commands
    SNIFF_START(0x00D0),
    SNIFF_STOP(0x00D1),
    SNIFF_RX_CALLBACK(0x00D4),
    ;

    /**
     * OR-ed into each request id to form its response id. For UHF_SEND_MESSAGE, 0x0008 | 0x8000
     * gives 0x8008, so the request and response ids of one command differ only in the top bit.
     */
    private static final int RESPONSE_BIT = 0x8000;

    private final ApCmdU16 requestId;
    private final ApCmdU16 responseId;

    /**
     * Both ids are fixed here. Response ids never collide with request ids because every request
     * id listed is below 0x8000.
     */
    UhfCommandId(int requestId) {
        this.requestId = ApCmdU16.of(requestId);
        this.responseId = ApCmdU16.of(requestId | RESPONSE_BIT);
    }

    /**
     * Consumes one U16 from cmd, then compares it with each constant's request id in declaration
     * order. The read happens before matching, so the reader has moved on even when this throws.
     */
    public static UhfCommandId fromRequest(final ReadAperioCommand cmd) {
        final ApCmdU16 u16 = cmd.readU16();
        for (final UhfCommandId id : values()) {
            if (id.requestId.equals(u16)) {
                return id;
            }
        }
        throw Exceptions.illegalArgument("There is no UhfRequestResponseId with request id: " + u16.toDebugString());
    }

    /**
     * Runs the same linear search as fromRequest but against response ids, so 0x8008 yields
     * UHF_SEND_MESSAGE while 0x0008 matches nothing here.
     */
    public static UhfCommandId fromResponse(final ReadAperioCommand cmd) {
        final ApCmdU16 u16 = cmd.readU16();
        for (final UhfCommandId id : values()) {
            if (id.responseId.equals(u16)) {
                return id;
            }
        }
        throw Exceptions.illegalArgument("There is no UhfRequestResponseId with ResponseId: " + u16.toDebugString());
    }

    public ApCmdU16 getResponseId(){
        return responseId;
    }

    /**
     * Takes a plain int instead of reading from a stream, and wraps it with ApCmdU16.of for each
     * comparison.
     */
    public static UhfCommandId fromRequestId(int request) {
        for (final UhfCommandId id : values()) {
            if (id.requestId.equals(ApCmdU16.of(request))) {
                return id;
            }
        }
        throw Exceptions.illegalArgument("There is no UhfRequestResponseId with request id: " + request);
    }

    @Override
    public ApCmdDatagram toDatagram() {
        return ApCmdDatagram.of(requestId);
    }

    @Override
    public String toString() {
        return name() + "(request id: " + requestId.toPrefixedHexString() + ", response id: " + responseId.toPrefixedHexString() + ")";
    }
}
