/*
 * Holds the three configuration keys taken from LockSettings and a SecurityAPI built from key A.
 * It exposes the mutual authentication steps, session key generation, and AES encryption and
 * decryption with a given key. The current EncryptionType is its only changing state:
 * setEncryptionType, downgradeEncryption and setVersion all update it and push the matching mode
 * into the api. SecuritySession reads that state through usesCrc and usesHmac on every message.
 * Equality and hash code compare key contents and the current type.
 */
package com.assaabloy.stg.aperio.pap.service.securesession;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdResponseToken;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.EncryptionType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.assaabloy.stg.commons.security.SecurityAPI;
import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.security.util.ByteArray;

import java.util.Arrays;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.tinylog.Logger;

public class SecurityWrapper {

    private static final int HASH_MULTIPLIER = 31;
    private static final int SALT_LENGTH = 4;
    private final ByteArray configKeyA;
    private final ByteArray configKeyB;
    private final ByteArray configKeyC;
    /**
     * Because equals and hashCode include this field, a downgrade or setVersion changes the result
     * of both.
     */
    private EncryptionType encryptionType;
    private final SecurityAPI api;

    public SecurityWrapper(LockSettings lockSettings, EncryptionType encryptionType) {
        this.configKeyA = toKeyArray(lockSettings.getConfigKeyA());
        this.configKeyB = toKeyArray(lockSettings.getConfigKeyB());
        this.configKeyC = toKeyArray(lockSettings.getConfigKeyC());
        // The api is made from the constructor parameter before the field is set, and assigning
        // the field directly means no change is logged here.
        this.api = createSecurityApi(configKeyA, encryptionType);
        this.encryptionType = encryptionType;
    }

    private static SecurityAPI createSecurityApi(ByteArray configKey, EncryptionType encryptionType) {
        try {
            return new SecurityAPI(configKey, encryptionType.getMode());
        } catch (SecurityAPIException e) {
            // A failure here leaves the constructor as whatever ErrorFactory.create returns.
            throw ErrorFactory.create("Failed to instantiate SecurityAPI", e);
        }
    }

    public ApCmdU8[] generateResponse(ConvertToApCmd payload)
            throws SecurityAPIException {
        // The challenge is serialized to ApCmd bytes and answered with keys C and B; key A is used
        // only to build the api.
        return ApCmdHelper.toU8Array(
                api.generateResponseMutualAB(
                        new ByteArray(payload.toApCmd()),
                        configKeyC, configKeyB)
                        .toArray());
    }

    public boolean verifyResponse(byte[] payload)
            throws SecurityAPIException {
        // The reverse direction of generateResponse, with the same two keys.
        return api.verifyResponseMutualBA(
                new ByteArray(payload),
                configKeyC, configKeyB);
    }

    public byte[] generateSessionKey()
            throws SecurityAPIException {
        return api.generateSessionKey().toArray();
    }

    private static ByteArray toKeyArray(ApCmdDataType keyPair) {
        return new ByteArray(keyPair.toApCmd().toApCmd());
    }

    /**
     * key is the caller's session key, not a configuration key, and the cipher mode is whatever
     * setEncryptionType last gave the api.
     */
    public byte[] encrypt(byte[] request, byte[] key) throws SecurityAPIException {
        return api.encryptAES(new ByteArray(key), new ByteArray(request)).toArray();
    }

    public byte[] decrypt(byte[] request, byte[] key) throws SecurityAPIException {
        return api.decryptAES(new ByteArray(key), new ByteArray(request)).toArray();
    }

    /**
     * Steps one level down per call: AES128_CBC_HMAC_HKDF to AES128_CBC_CRC to AES128_ECB_CRC to
     * AES128_ECB. From AES128_ECB or any other type it throws instead, so at most three downgrades
     * succeed from the strongest type.
     */
    public void downgradeEncryption() {
        if (encryptionType == EncryptionType.APCMD_ENCTYPE_AES128_CBC_HMAC_HKDF) {
            setEncryptionType(EncryptionType.APCMD_ENCTYPE_AES128_CBC_CRC);
        } else if (encryptionType == EncryptionType.APCMD_ENCTYPE_AES128_CBC_CRC) {
            setEncryptionType(EncryptionType.APCMD_ENCTYPE_AES128_ECB_CRC);
        } else if (encryptionType == EncryptionType.APCMD_ENCTYPE_AES128_ECB_CRC) {
            setEncryptionType(EncryptionType.APCMD_ENCTYPE_AES128_ECB);
        } else {
            throw new ServiceException("Received time out");
        }
    }

    public EncryptionType getEncryptionType() {
        return encryptionType;
    }

    public void setEncryptionType(EncryptionType encryptionType) {
        EncryptionType old = this.encryptionType;
        this.encryptionType = encryptionType;
        // The field and the api mode are updated together, so the next encrypt or decrypt uses the
        // new mode.
        api.setEncryptionMode(encryptionType.getMode());

        if (old != encryptionType) {
            // Logged only on a real change, and the supplier builds the text only when debug
            // logging is on.
            Logger.debug(() -> {
                String o = getString(old);
                String n = getString(encryptionType);
                return "*** SecurityWrapper: setEncryptionMode old=" + o + ", new=" + n;
            });
        }
    }

    private String getString(EncryptionType encryptionType) {
        if (encryptionType == null) {
            return "null";
        } else {
            return String.valueOf(encryptionType.getCode32());
        }
    }

    boolean usesCrc() {
        return encryptionType.isWithCrc();
    }

    boolean usesHmac() {
        return encryptionType.isWithHmac();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SecurityWrapper that = (SecurityWrapper) o;
        return new EqualsBuilder()
                .append(this.configKeyA.toArray(), that.configKeyA.toArray())
                .append(this.configKeyB.toArray(), that.configKeyB.toArray())
                .append(this.configKeyC.toArray(), that.configKeyC.toArray())
                .append(this.encryptionType, that.encryptionType)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, combined with multiplier 31; arrays are hashed by
        // content, so equal keys give equal hashes.
        int result = Arrays.hashCode(configKeyA.toArray());
        result = HASH_MULTIPLIER * result + Arrays.hashCode(configKeyB.toArray());
        result = HASH_MULTIPLIER * result + Arrays.hashCode(configKeyC.toArray());
        result = HASH_MULTIPLIER * result + encryptionType.hashCode();
        return result;
    }

    public ApCmdU8 extractVersion(ApCmdResponseToken token)
            throws SecurityAPIException {
        ByteArray byteArray = new ByteArray(token.toApCmd());
        if (encryptionType.isWithHmac()) {
            // In HMAC modes the last SALT_LENGTH + 1 = 5 bytes are cut off first, so a 20-byte
            // token is passed as range(0, 15). In both branches the first byte of the extracted
            // version is wrapped.
            byteArray = byteArray.range(0, byteArray.size() - SALT_LENGTH - 1);
            return new ApCmdU8(api.extractRfifVersionFromToken(byteArray).get(0));
        } else {
            return new ApCmdU8(api.extractRfifVersionFromToken(byteArray).get(0));
        }
    }

    public void setVersion(ApCmdU8 version) {
        // Going through setEncryptionType keeps the api mode in step with the type derived from
        // the version.
        this.setEncryptionType(EncryptionType.fromVersion(FirmwareFeature2.from(version)));
    }
}
