package com.assaabloy.stg.aperio.pap.service.session.security;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.commons.security.exception.SecurityAPIException;

/**
 * An AES-128 encrypted session with one device: the security wrapper with which it was negotiated
 * and the session key. Encrypts the messages sent and decrypts the answers.
 */
public final class SecuritySessionAes128Rsvd implements UnknownInterface {

    /**
     * No session; encrypting or decrypting with it fails.
     */
    public static final SecuritySessionAes128Rsvd UNKNOWN = new SecuritySessionAes128Rsvd(null, new byte[0]);

    private final SecurityWrapper securityWrapper;
    private final byte[] sessionKey;

    public SecuritySessionAes128Rsvd(SecurityWrapper securityWrapper, byte[] sessionKey) {
        this.securityWrapper = securityWrapper;
        this.sessionKey = sessionKey.clone();
    }

    public byte[] encrypt(byte[] data) throws ServiceException {
        validateSession();
        try {
            return securityWrapper.encrypt(sessionKey, data);
        } catch (SecurityAPIException e) {
            throw new ServiceException("Failed to encrypt message", e);
        }
    }

    /**
     * Decrypts what is left to read of the answer.
     */
    public ReadAperioCommand decrypt(ReadAperioCommand readAperioCommand) throws ServiceException {
        validateSession();
        try {
            byte[] decrypted = securityWrapper.decrypt(sessionKey, readAperioCommand.readRemainingDataToByteArray());
            return new ReadAperioCommand(new Payload(decrypted));
        } catch (SecurityAPIException e) {
            throw new ServiceException("Failed to decrypt message", e);
        }
    }

    private void validateSession() throws ServiceException {
        if (isUnknown()) {
            throw new ServiceException("No security session");
        }
    }

    @Override
    public boolean isUnknown() {
        return this == UNKNOWN;
    }
}
