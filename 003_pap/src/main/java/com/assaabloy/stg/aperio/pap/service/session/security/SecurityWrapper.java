package com.assaabloy.stg.aperio.pap.service.session.security;

import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.commons.security.SecurityAPI;
import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.security.util.ByteArray;

import org.apache.commons.lang.Validate;

/**
 * Holds the keys of one security mode and does the cryptography of the mutual challenge-response
 * and of the session with them: the program is side A, the device side B.
 */
public class SecurityWrapper {

    /**
     * Null until setEncryptionKeys runs, so any other call before it fails with
     * NullPointerException.
     */
    private SecurityAPI securityAPI;
    private ByteArray publicIdentifier;
    private ByteArray secureIdentifier;

    /**
     * Must be called before any other method.
     */
    public void setEncryptionKeys(AperioSecurityKeysWrapper keys) {
        // A null argument fails here with IllegalArgumentException, before SecurityAPI is reached.
        Validate.notNull(keys, "No encryption keys");
        try {
            // The checked SecurityAPIException becomes a runtime exception, so this setter
            // declares none.
            securityAPI = new SecurityAPI(toByteArray(keys.getEncryptionKey().toApCmd()));
        } catch (SecurityAPIException e) {
            throw ExceptionWrapper.convertToRuntimeException(e);
        }
        publicIdentifier = toByteArray(keys.getPublicIdentifier().toApCmd());
        secureIdentifier = toByteArray(keys.getSecureIdentifier().toApCmd());
    }

    /**
     * @return token AB: the answer to the device's challenge
     */
    public ApCmdU8[] generateResponseMutualAB(ConvertToApCmd challenge) throws SecurityAPIException {
        // The same two identifiers are used for token AB and for checking token BA; calling
        // setEncryptionKeys between the two changes them.
        ByteArray token = securityAPI.generateResponseMutualAB(toByteArray(challenge), publicIdentifier, secureIdentifier);
        return ApCmdHelper.toU8Array(token.toArray());
    }

    /**
     * @return whether token BA proves that the device holds the same keys
     */
    public boolean verifyResponseMutualBA(byte[] tokenBA) throws SecurityAPIException {
        return securityAPI.verifyResponseMutualBA(new ByteArray(tokenBA), publicIdentifier, secureIdentifier);
    }

    /**
     * @return the key of the session negotiated last
     */
    public byte[] getSessionKey() throws SecurityAPIException {
        return securityAPI.generateSessionKey().toArray();
    }

    /**
     * Package-private and used by the session, which pads the data to whole 16-byte blocks first.
     */
    byte[] encrypt(byte[] sessionKey, byte[] data) throws SecurityAPIException {
        return securityAPI.encryptAES(new ByteArray(sessionKey), new ByteArray(data)).toArray();
    }

    byte[] decrypt(byte[] sessionKey, byte[] data) throws SecurityAPIException {
        return securityAPI.decryptAES(new ByteArray(sessionKey), new ByteArray(data)).toArray();
    }

    private static ByteArray toByteArray(ConvertToApCmd apCmd) {
        return new ByteArray(apCmd.toByteRepresentation());
    }
}
