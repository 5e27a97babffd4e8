package com.assaabloy.stg.aperio.pap.integration.usbcable;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.CapabilitiesBytePrepender;
import com.assaabloy.stg.aperio.pap.integration.TransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbcable.connection.UsbCableConnection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.service.session.security.SecuritySessionAes128Rsvd;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import javax.usb.UsbDevice;

/**
 * Client for the USB cable link; it sends each command once and ignores the timeout and retry
 * count it is given.
 */
public class UsbCableTransactionClient extends TransactionClient<UsbDevice, UsbCableConnection> {

    /**
     * Starts as UNKNOWN, so encrypted commands fail until a session has been set.
     */
    private SecuritySessionAes128Rsvd securitySession = SecuritySessionAes128Rsvd.UNKNOWN;

    public UsbCableTransactionClient() {
        super(new UsbCableConnection());
    }

    @Override
    public ReadAperioCommand sendAndReceive(UhfAddress uhfAddress, TimeWrapper timeout, int maxNumberOfRetries, ApCmdMsgId msgId,
                                            ApCmdDataType... data) throws ServiceException {
        // The message id comes first, then the data items in the order given.
        byte[] msgIdAndData = ConvertToApCmd.create(msgId).add(data).toByteRepresentation();
        // Encryption wraps only the message id and data; the capabilities byte is prepended
        // afterwards in plaintext.
        if (msgId.usesEncryption()) {
            // Throws IllegalStateException rather than ServiceException, so callers that only
            // catch ServiceException will not see it.
            validateSecuritySession();
            send(securitySession.encrypt(msgIdAndData));
            // The response to an encrypted command is decrypted with the same session that
            // encrypted the request.
            return securitySession.decrypt(receive());
        }

        send(msgIdAndData);
        return receive();
    }

    private void validateSecuritySession() {
        if (!hasValidSecuritySession()) {
            throw new IllegalStateException("No valid security session");
        }
    }

    /**
     * Sends a command over the USB cable data link.
     *
     * @param msgIdAndData msg id and data as byte array
     * @throws ServiceException upon transmission failure
     */
    private void send(byte[] msgIdAndData) throws ServiceException {
        // Every frame sent on the cable carries the capabilities byte in front.
        getDataLink().send(new Payload(CapabilitiesBytePrepender.prependCapabilitiesByte(msgIdAndData)));
    }

    /**
     * Waits until a response of the last command is received over the data link or until a timeout occurs.
     *
     * @return the response
     * @throws ServiceException upon transmission failure
     */
    private ReadAperioCommand receive() throws ServiceException {
        return getDataLink().receive();
    }

    /**
     * Waits until a response of the last command is received over the data link or until a timeout occurs.
     *
     * @param callbackTimeout not actually used
     * @return the response
     * @throws ServiceException upon transmission failure
     */
    @Override
    public ReadAperioCommand receive(TimeWrapper callbackTimeout) throws ServiceException {
        // The cable link uses its own fixed receive timeout per read, so the argument has no
        // effect.
        return receive();
    }

    @Override
    public ReadAperioCommand receiveAndDecrypt() throws ServiceException {
        validateSecuritySession();
        return securitySession.decrypt(receive(DEFAULT_CALLBACK_TIMEOUT));
    }

    @Override
    public void setSecuritySession(SecuritySessionAes128Rsvd securitySession) {
        this.securitySession = securitySession;
    }

    @Override
    public boolean hasValidSecuritySession() {
        // Any session other than UNKNOWN counts as valid; no further check is made here.
        return !securitySession.isUnknown();
    }
}
