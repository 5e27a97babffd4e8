/*
 * Wraps the security API built from the stored encryption key, for mutual authentication, session
 * key generation and AES encryption with a given session key. The key, SID and PID come from
 * SecurityKeys at construction. The encryption type is set separately, and it decides whether
 * SecuritySession adds and checks a CRC. downgradeEncryption can switch that type once, from the
 * CRC variant to plain AES128.
 */
package com.assaabloy.stg.aperio.pap.service.security.session;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEncType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.commons.security.SecurityAPI;
import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.security.util.ByteArray;

import java.util.Arrays;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang3.ArrayUtils;

public class SessionCipher {

    private static final int DEFAULT_KEY_LENGTH = 31;
    /**
     * Only the first 16 bytes of the stored encryption key build the API; any longer tail is
     * ignored.
     */
    private static final int KEY_LENGTH = 16;
    private final ByteArray encKey;
    private final ByteArray sid;
    private final ByteArray pid;
    /**
     * Mutable and null until setEncType is called; while it is null, usesCrc is false.
     */
    private ApCmdEncType encType;
    private final SecurityAPI api;

    public SessionCipher(SecurityKeys securityKeys) {
        encKey = toByteArray(securityKeys.getEncKey());
        sid = toByteArray(securityKeys.getSid());
        pid = toByteArray(securityKeys.getPid());
        api = createApi(encKey);
    }

    private static SecurityAPI createApi(ByteArray encKey) {
        byte[] actualKey = ArrayUtils.subarray(encKey.toArray(), 0, KEY_LENGTH);
        try {
            // The API runs in ECB mode; a failure here is rethrown wrapped in an unchecked
            // exception.
            return new SecurityAPI(new ByteArray(actualKey), SecurityAPI.Mode.ECB);
        } catch (SecurityAPIException e) {
            throw Exceptions.wrapWithMessage("This should not happen???", e);
        }
    }

    public ApCmdU8[] generateMutualResponse(ConvertToApCmd apCmdDatagram) throws SecurityAPIException {
        // Answers a mutual-authentication challenge from the datagram bytes using the PID and SID,
        // and returns the response as U8 values.
        return ApCmdHelper.toU8Array(api.generateResponseMutualAB(new ByteArray(apCmdDatagram.getBytes()), pid, sid).toArray());
    }

    public boolean verifyResponse(byte[] payloadBytes) throws SecurityAPIException {
        // Checks the peer's reply in the second direction of mutual authentication, using the same
        // PID and SID.
        return api.verifyResponseMutualBA(new ByteArray(payloadBytes), pid, sid);
    }

    public byte[] newSessionKey() throws SecurityAPIException {
        return api.generateSessionKey().toArray();
    }

    private static ByteArray toByteArray(ApCmdDataType payload) {
        return new ByteArray(payload.getValue().toBytes());
    }

    public byte[] encrypt(byte[] request, byte[] sessionKey) throws SecurityAPIException {
        // Encrypts with the session key passed in on this call; SecuritySession supplies its own
        // key, already padded to block size.
        return api.encryptAES(new ByteArray(sessionKey), new ByteArray(request)).toArray();
    }

    public byte[] decrypt(byte[] response, byte[] sessionKey) throws SecurityAPIException {
        return api.decryptAES(new ByteArray(sessionKey), new ByteArray(response)).toArray();
    }

    public void downgradeEncryption() {
        // The only allowed step is from AES128 ECB with CRC to plain AES128. Any other type,
        // including a second call, throws a ServiceException that reports a timeout.
        if (encType == ApCmdEncType.APCMD_ENCTYPE_AES128_ECB_CRC) {
            setEncType(ApCmdEncType.APCMD_ENCTYPE_AES128);
        } else {
            throw new ServiceException("Received time out");
        }
    }

    public ApCmdEncType getEncType() {
        return encType;
    }

    public void setEncType(ApCmdEncType encType) {
        this.encType = encType;
    }

    /**
     * Package-private so SecuritySession can decide on padding and CRC handling.
     */
    boolean usesCrc() {
        return encType == ApCmdEncType.APCMD_ENCTYPE_AES128_ECB_CRC;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the key, SID and PID by array contents, plus the encryption type. The API
        // object is left out, as it is derived from the key.
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SessionCipher that = (SessionCipher) obj;

        return new EqualsBuilder()
            .append(encKey.toArray(), that.encKey.toArray())
            .append(sid.toArray(), that.sid.toArray())
            .append(pid.toArray(), that.pid.toArray())
            .append(encType, that.encType)
            .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, combined with the usual 31-multiplier scheme.
        int result = Arrays.hashCode(encKey.toArray());
        result = 31 * result + Arrays.hashCode(sid.toArray());
        result = 31 * result + Arrays.hashCode(pid.toArray());
        result = 31 * result + encType.hashCode();
        return result;
    }
}
