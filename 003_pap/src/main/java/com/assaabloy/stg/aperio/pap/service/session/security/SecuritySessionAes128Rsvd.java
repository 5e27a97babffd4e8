package com.assaabloy.stg.aperio.pap.service.session.security;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.CapabilitiesBytePrepender;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.commons.security.exception.SecurityAPIException;

import java.util.Arrays;

/**
 * An AES-128 encrypted session with one device: the security wrapper with which it was negotiated
 * and the session key. Encrypts the messages sent and decrypts the answers.
 */
public final class SecuritySessionAes128Rsvd implements UnknownInterface {

    /**
     * No session; encrypting or decrypting with it fails.
     */
    public static final SecuritySessionAes128Rsvd UNKNOWN = new SecuritySessionAes128Rsvd(null, new byte[0]);

    private static final int BLOCK_SIZE = 16;
    private static final byte PADDING = (byte) 0xFF;

    private final SecurityWrapper securityWrapper;
    private final byte[] sessionKey;

    public SecuritySessionAes128Rsvd(SecurityWrapper securityWrapper, byte[] sessionKey) {
        this.securityWrapper = securityWrapper;
        // Copied so that later changes to the caller's array don't change the key.
        this.sessionKey = sessionKey.clone();
    }

    public byte[] encrypt(byte[] data) throws ServiceException {
        // Checked first because UNKNOWN has no security wrapper and would otherwise fail with
        // NullPointerException.
        validateSession();
        try {
            // Padding is always added here, so the caller passes the bare message.
            return securityWrapper.encrypt(sessionKey, appendPadding(data));
        } catch (SecurityAPIException e) {
            throw new ServiceException("Failed to encrypt message", e);
        }
    }

    /**
     * Decrypts what is left to read of the answer after its capabilities byte, which comes in
     * clear; the answer returned starts with that byte again.
     */
    public ReadAperioCommand decrypt(ReadAperioCommand readAperioCommand) throws ServiceException {
        validateSession();
        try {
            readAperioCommand.readCapabilitiesByte();
            byte[] decrypted = securityWrapper.decrypt(sessionKey, readAperioCommand.readRemainingDataToByteArray());
            return new ReadAperioCommand(new Payload(CapabilitiesBytePrepender.prependCapabilitiesByte(decrypted)));
        } catch (SecurityAPIException e) {
            throw new ServiceException("Failed to decrypt message", e);
        }
    }

    /**
     * Fills the last block up with 0xFF bytes, as AES encrypts whole blocks.
     */
    private static byte[] appendPadding(byte[] data) {
        // Rounds up to a multiple of 16: 20 bytes become 32 with 12 bytes of 0xFF, 16 stay 16 with
        // no padding, and 0 stay 0.
        int paddedLength = (data.length + BLOCK_SIZE - 1) / BLOCK_SIZE * BLOCK_SIZE;
        byte[] padded = Arrays.copyOf(data, paddedLength);
        Arrays.fill(padded, data.length, paddedLength, PADDING);
        return padded;
    }

    private void validateSession() throws ServiceException {
        if (isUnknown()) {
            throw new ServiceException("No security session");
        }
    }

    @Override
    public boolean isUnknown() {
        // Compared by identity, so only the UNKNOWN instance counts; a session built with an empty
        // key does not.
        return this == UNKNOWN;
    }
}
