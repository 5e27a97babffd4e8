package com.assaabloy.stg.aperio.pap.service.session.security;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEncKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPid;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSid;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommandSensitiveStringDataWrapper;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The keys with which the program authenticates to the devices and encrypts the session: the
 * encryption key and secure identifier of an installation (from its key file), and the program's
 * public identifier.
 */
public class AperioSecurityKeysWrapper implements Serializable {

    /**
     * Keys of the manufacture security mode, in which devices leave the factory: an all-zero
     * encryption key and secure identifier.
     */
    public static final AperioSecurityKeysWrapper MANUFACTURER_KEY = new AperioSecurityKeysWrapper(
            createEncKey("00000000000000000000000000000000"), createSid("000000000000"));

    /**
     * These are final, and equals and hashCode cover all three, so wrappers that differ only in
     * the public identifier are not equal.
     */
    private final ApCmdEncKey encryptionKey;
    private final ApCmdSid secureIdentifier;
    private final ApCmdPid publicIdentifier;

    /**
     * The public identifier is left undefined.
     */
    public AperioSecurityKeysWrapper(ApCmdEncKey encryptionKey, ApCmdSid secureIdentifier) {
        this(encryptionKey, secureIdentifier, new ApCmdPid());
    }

    /**
     * No argument is checked; null values are kept as given.
     */
    public AperioSecurityKeysWrapper(ApCmdEncKey encryptionKey, ApCmdSid secureIdentifier, ApCmdPid publicIdentifier) {
        this.encryptionKey = encryptionKey;
        this.secureIdentifier = secureIdentifier;
        this.publicIdentifier = publicIdentifier;
    }

    public ApCmdEncKey getEncryptionKey() {
        return encryptionKey;
    }

    public ApCmdSid getSecureIdentifier() {
        return secureIdentifier;
    }

    public ApCmdPid getPublicIdentifier() {
        return publicIdentifier;
    }

    /**
     * Used from the static initializer, which can't throw checked exceptions; a failure there
     * stops the class from loading with ExceptionInInitializerError.
     */
    private static ApCmdEncKey createEncKey(String hexString) {
        try {
            return new ApCmdEncKey(new ReadAperioCommandSensitiveStringDataWrapper(hexString));
        } catch (ServiceException e) {
            throw e.convertToRuntimeException();
        }
    }

    /**
     * The same conversion as createEncKey, for the same reason.
     */
    private static ApCmdSid createSid(String hexString) {
        try {
            return new ApCmdSid(new ReadAperioCommandSensitiveStringDataWrapper(hexString));
        } catch (ServiceException e) {
            throw e.convertToRuntimeException();
        }
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: both use every field by reflection, so a field added later
        // is included in both.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * Keys are never written to logs.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
