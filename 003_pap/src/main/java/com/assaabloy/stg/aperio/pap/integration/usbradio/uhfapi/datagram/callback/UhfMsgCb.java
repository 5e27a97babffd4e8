package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.datagram.callback;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

/**
 * UHF message callback: a device's message as the radio hands it on. Source address, a flag that
 * is not used, the payload length, then the payload.
 */
public final class UhfMsgCb {

    private final ApCmdU16 sourceAddress;
    private final ReadAperioCommand payload;

    public UhfMsgCb(ReadAperioCommand readAperioCommand) throws ServiceException {
        sourceAddress = readAperioCommand.readU16();
        // Read only to move past the flag; its value is thrown away.
        readAperioCommand.readBoolean();
        ApCmdU8 length = readAperioCommand.readU8();
        // The length is one byte, so the payload is 0 to 255 bytes, and it is read through a
        // reader of its own.
        payload = new ReadAperioCommand(new Payload(readAperioCommand.readToByteArray(length.toInt())));
        // Nothing may follow the payload.
        readAperioCommand.checkAllIsRead(getClass());
    }

    public ApCmdU16 getSourceAddress() {
        return sourceAddress;
    }

    public ReadAperioCommand getPayload() {
        return payload;
    }
}
