package com.assaabloy.stg.aperio.pap.domain.credentials;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;

import java.io.Serializable;

public interface Credential<T extends ApCmdCredentialData> extends Serializable {
    /**
     * Shared NullCredential instance available to all callers through this constant.
     */
    Credential<ApCmdCredentialData> NULL = new NullCredential();

    /**
     * Returns the credential formatted as a string
     * using the given credential formatter.
     */
    String toFormattedString(final CredentialFormatter format);

    void setDescription(final String description);

    String getDescription();

    /**
     * Creates and returns a copy of this Credential.
     * 
     * @return a copy of this Credential
     */
    Credential<T> copy();

    /**
     * Converts the domain credential into its ApCmd form for the radio message payload.
     */
    ApCmdCredential<T> toApCmdCredential();
}
