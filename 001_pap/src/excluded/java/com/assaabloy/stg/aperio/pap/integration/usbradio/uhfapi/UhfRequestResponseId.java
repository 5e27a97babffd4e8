/*
 * Lists the response ids of UHF requests as one-byte codes 1 to 7. A byte is decoded from a
 * command stream by linear search, and a constant is encoded back to its byte. An unmatched byte
 * is an error rather than a fallback constant.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public enum UhfRequestResponseId implements Encodable {
    REALIGNED(1),
    PAIRED(2),
    PAIR_FAILED(3),
    UNPAIRED(4),
    ORPHAN_SCAN_FAILED(5),
    NO_DATA_PENDING(6),
    MSG_REMOVED(7);

    private final ApCmdU8 code;

    UhfRequestResponseId(final int code) {
        this.code = ApCmdU8.of(code);
    }

    /**
     * Reads exactly one byte, advancing cmd even when the lookup fails. No constant has code 0, so
     * a 0 byte, or any value above 7, reaches the throw.
     */
    public static UhfRequestResponseId fromCommand(ReadAperioCommand cmd) {
        ApCmdU8 responseCode = cmd.readU8();
        for (UhfRequestResponseId uhfRequestResponseId : UhfRequestResponseId.values()) {
            if (uhfRequestResponseId.code.equals(responseCode)) {
                return uhfRequestResponseId;
            }
        }
        // Uses toDebugString so that the message shows the received byte.
        throw ErrorFactory.create("There is no UhfRequestResponseId with code: " + responseCode.toDebugString());
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(code);
    }
}
