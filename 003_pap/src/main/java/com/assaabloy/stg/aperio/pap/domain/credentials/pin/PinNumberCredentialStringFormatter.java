/*
 * Formats a PIN code credential by returning its PIN string unchanged as the credential-specific
 * part of the text that CredentialStringFormatter builds.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.pin;

import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialStringFormatter;

public final class PinNumberCredentialStringFormatter extends CredentialStringFormatter<PinCodeCredential> {

// -------------------------- OTHER METHODS --------------------------

    @Override
    protected String formatCredentialData(final PinCodeCredential credential) {
        return credential.getPinCode();
    }
}
