/*
 * Decodes the event byte the radio reports into one of seven event constants, and writes a
 * constant back as that byte. fromRead consumes exactly one byte from the reader and looks for a
 * matching code. A byte that matches no constant ends in a runtime exception instead of a null
 * result.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public enum UhfEvent implements ApCmdDataType {
    REALIGNED(0x01),
    PAIRED(0x02),
    PAIR_FAILED(0x03),
    UNPAIRED(0x04),
    ORPHAN_SCAN_FAILED(0x05),
    NO_DATA_PENDING(0x06),
    MSG_REMOVED(0x07);

    private final ApCmdU8 codeU8;

    UhfEvent(int code) {
        // Each code is stored as an ApCmdU8, so fromRead can compare it with the byte read through
        // equals.
        this.codeU8 = new ApCmdU8(code);
    }

    /**
     * Advances the reader by one byte even when no constant matches.
     */
    public static UhfEvent fromRead(ReadAperioCommand readAperioCommand) throws ServiceException {
        ApCmdU8 codeU8 = readAperioCommand.readU8();
        for (UhfEvent uhfEvent : values()) {
            if (uhfEvent.codeU8.equals(codeU8)) {
                return uhfEvent;
            }
        }
        // Unmatched codes, for example 0x00 or anything above 0x07, reach here; the exception
        // comes from ExceptionWrapper, not from the ServiceException declared on the method.
        throw ExceptionWrapper.createRuntimeException("There is no UhfRequestResponseId with code: " + codeU8.toDebugInfo());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(codeU8);
    }
}
