/*
 * Reads the callback that reports on a sent UHF message: first the handle, then the result, in
 * that order from the reader.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

/**
 * UHF send message callback: whether the message with this handle reached the device.
 */
public final class UhfSendMessageCb {

    private final ApCmdU8 handle;
    private final ApCmdU8 uhfResult;

    public UhfSendMessageCb(ReadAperioCommand readAperioCommand) throws ServiceException {
        handle = readAperioCommand.readU8();
        uhfResult = readAperioCommand.readU8();
    }

    /**
     * Matches the handle given to the UhfSendMessage it reports on, which lets the caller pair
     * this callback with its request.
     */
    public ApCmdU8 getHandle() {
        return handle;
    }

    public ApCmdU8 getUhfResult() {
        return uhfResult;
    }
}
