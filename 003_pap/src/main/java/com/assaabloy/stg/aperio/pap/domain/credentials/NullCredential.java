/*
 * Null-object credential: every method either returns a constant, returns the instance itself, or
 * throws because there is no description. Equality depends only on the class, and hashCode is a
 * constant, so all instances are interchangeable.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;

/**
 * Stands for "no credential" ({@link Credential#NULL}); every instance equals every other, and it
 * has no description.
 */
class NullCredential implements Credential<ApCmdCredentialData> {

    /**
     * Constant hash, consistent with equals, which compares only the class.
     */
    private static final int NULL_CREDENTIAL_HASH_VALUE = 11;

    @Override
    public String toFormattedString(CredentialFormatter format) {
        // The format argument is ignored, so toString can pass null.
        return "0000000000000000";
    }

    @Override
    public void setDescription(String description) {
        throw new UnsupportedOperationException("A null credential has no description");
    }

    @Override
    public String getDescription() {
        throw new UnsupportedOperationException("A null credential has no description");
    }

    @Override
    public Credential<ApCmdCredentialData> copy() {
        // Returns itself because there is no state to copy.
        return this;
    }

    @Override
    public ApCmdCredential<ApCmdCredentialData> toApCmdCredential() {
        return ApCmdCredential.UNKNOWN;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to any object of exactly this class, and never to null or a subclass.
        return obj != null && getClass() == obj.getClass();
    }

    @Override
    public int hashCode() {
        return NULL_CREDENTIAL_HASH_VALUE;
    }

    @Override
    public String toString() {
        // Passes null as the format, which works because toFormattedString ignores its format.
        return toFormattedString(null);
    }
}
