/*
 * Unpacks a BLE message notification. It reads a two-byte source address, a boolean it discards,
 * and a one-byte length, then wraps exactly that many following bytes as a new ReadAperioCommand
 * for the inner message.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

/**
 * This class represents a {@link ReadAperioCommand} object with information necessary to extract the BLE message
 * from its payload
 */
public final class BleUhfMessageCallback {
    private final ApCmdU16 sourceAddress;
    private final ReadAperioCommand payloadCommand;

    public BleUhfMessageCallback(final ReadAperioCommand notification) throws ServiceException{
        this.sourceAddress = notification.readU16();
        // Read only to move past this field; its value is not kept.
        notification.readBoolean();
        final ApCmdU8 payloadLength = notification.readU8();
        // The inner command holds only the length-prefixed bytes. For example, a length byte of 3
        // copies the next three bytes, and any bytes after them stay unread in the notification.
        this.payloadCommand = new ReadAperioCommand(new Payload(notification.readToByteArray(payloadLength.toInt())));
    }

    public ReadAperioCommand getPayloadCommand() {
        return payloadCommand;
    }

    /**
     * Shows only the source address, not the inner payload.
     */
    @Override
    public String toString() {
        return "BleUhfMessageCallback{" +
                "sourceAddress: " + sourceAddress +
                "}";
    }
}
