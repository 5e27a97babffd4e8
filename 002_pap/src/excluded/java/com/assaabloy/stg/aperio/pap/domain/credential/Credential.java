package com.assaabloy.stg.aperio.pap.domain.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;

import java.io.Serializable;

/**
 * A credential whose data type is not known.
 * <p>
 * As opposed to {@link TypedCredential} this credential doesn't know
 * anything about the type of this credential.
 * </p>
 */
public interface Credential extends Serializable {

    /**
     * Formats the credential to a {@link String}.
     * @param credentialFormatter the credential formatter
     * @return the credential text
     */
    String format(CredentialFormatter credentialFormatter);

    /**
     * Sets the description of the credential.
     * @param description the credential description
     * @throws UnsupportedOperationException
     *          if this credential doesn't support a description
     */
    void setDescription(String description);

    /**
     * Returns the credential description.
     * @return the credential description
     * @throws UnsupportedOperationException
     *          if this credential doesn't support a description
     */
    String getDescription();

    /**
     * Returns this credential as a {@link TypedCredential}.
     * @return this credential
     */
    Credential getCredential();

    /**
     * Returns the {@link ApCmdCredential} of this credential.
     * @return the credential type
     */
    ApCmdCredential getCredentialType();
}
