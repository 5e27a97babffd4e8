/*
 * Reads the two leading one-byte fields of a BLE frame, the message type and then the status, from
 * a ReadAperioCommand.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class BleFrameHeader {
    private final ApCmdU8 messageType;
    private final ApCmdU8 status;

    /**
     * Consumes two bytes in this order, so the command's read position must be at the start of the
     * header, and afterwards it sits at the first byte after it.
     */
    public BleFrameHeader(final ReadAperioCommand aperioCommand) throws ServiceException{
        this.messageType = aperioCommand.readU8();
        this.status = aperioCommand.readU8();
    }

    public ApCmdU8 getMessageType() {
        return messageType;
    }

    public ApCmdU8 getStatus() {
        return status;
    }
}
