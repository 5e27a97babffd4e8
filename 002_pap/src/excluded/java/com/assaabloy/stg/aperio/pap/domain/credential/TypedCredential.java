package com.assaabloy.stg.aperio.pap.domain.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;

/**
 * A credential that wraps an {@link ApCmdCredential} and a {@link ApCmdCredentialData}.
 * <p>
 * As opposed to {@link Credential} this credential knows the
 * {@link ApCmdCredentialData} type.
 * </p>
 * @param <T> the {@link ApCmdCredentialData} type
 */
public interface TypedCredential<T extends ApCmdCredentialData> extends Credential {

    /**
     * Lets callers reach the typed view of a credential known only as a Credential.
     */
    TypedCredential<T> getTypedCredential();

    AbstractApCmdCredential<T> getApCmdCredential();

    /**
     * The wire-level credential doubles as the credential type for untyped callers.
     */
    @Override
    default ApCmdCredential getCredentialType() {
        return getApCmdCredential();
    }

    @Override
    default Credential getCredential() {
        return getTypedCredential();
    }
}
