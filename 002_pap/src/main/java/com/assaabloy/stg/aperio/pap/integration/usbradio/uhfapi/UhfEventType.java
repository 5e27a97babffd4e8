/*
 * Lists the UHF event types carried in event callbacks, each with a one-byte code from 1 to 7.
 * parse turns a code read from a ReadAperioCommand back into its constant.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public enum UhfEventType implements ApCmdDataType {
    REALIGNED(1),
    PAIRED(2),
    PAIR_FAILED(3),
    UNPAIRED(4),
    ORPHAN_SCAN_FAILED(5),
    NO_DATA_PENDING(6),
    MSG_REMOVED(7);

    private final ApCmdU8 code;

    UhfEventType(int code) {
        this.code = new ApCmdU8(code);
    }

    /**
     * Consumes one U8 and searches the constants in declaration order. A value of 0 or anything
     * above 7 has no match and throws the exception built by Exceptions.illegalArgument.
     */
    public static UhfEventType parse(final ReadAperioCommand cmd) throws ServiceException {
        final ApCmdU8 code = cmd.readU8();
        for (final UhfEventType id : values()) {
            if (id.code.equals(code)) {
                return id;
            }
        }
        throw Exceptions.illegalArgument("There is no UhfRequestResponseId with code: " + code.toDebugInfo());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }
}
