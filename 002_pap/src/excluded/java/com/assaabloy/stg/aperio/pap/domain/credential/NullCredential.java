/*
 * Placeholder credential with no data: it formats to a fixed string whatever formatter is passed,
 * refuses descriptions, and reports AbstractApCmdCredential.NULL as its command credential. All
 * instances are equal and share one hash, and both its typed and untyped views return the object
 * itself.
 */
package com.assaabloy.stg.aperio.pap.domain.credential;

import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;

class NullCredential implements TypedCredential<ApCmdCredentialData> {

    private static final long serialVersionUID = 1L;

    private static final int NULL_CREDENTIAL_HASH_VALUE = 11;

    @Override
    public String format(CredentialFormatter credentialFormatter) {
        // The formatter argument is never read, which is why toString can pass null.
        return "0000000000000000";
    }

    @Override
    public void setDescription(String description) {
        throw Exceptions.unsupportedOperation();
    }

    @Override
    public String getDescription() {
        throw Exceptions.unsupportedOperation();
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Equality ignores identity and depends only on class, so a separately created instance
        // matches the shared NULL constant.
        return this.getClass() == obj.getClass();
    }

    @Override
    public int hashCode() {
        // The hash is constant so that it stays consistent with the class-based equals.
        return NULL_CREDENTIAL_HASH_VALUE;
    }

    @Override
    public String toString() {
        return format(null);
    }

    public NullCredential getSelf() {
        return this;
    }

    @Override
    public AbstractApCmdCredential<ApCmdCredentialData> getApCmdCredential() {
        return AbstractApCmdCredential.NULL;
    }

    @Override
    public TypedCredential getTypedCredential() {
        return getSelf();
    }

    @Override
    public ApCmdCredential getCredentialType() {
        return getApCmdCredential();
    }

    @Override
    public Credential getCredential() {
        return getSelf();
    }
}
