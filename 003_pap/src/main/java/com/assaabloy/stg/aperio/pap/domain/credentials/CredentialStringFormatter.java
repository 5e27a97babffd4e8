package com.assaabloy.stg.aperio.pap.domain.credentials;

import java.io.Serializable;

/**
 * Formats one kind of credential as its credential type name, a colon, and the text of its data.
 * Formatters hold no state that matters, so two of the same class are equal.
 *
 * @param <T> the credential type formatted
 */
public abstract class CredentialStringFormatter<T extends Credential<?>> implements Serializable {

    public final String toFormattedString(T credential) {
        // The credential must not be null. The result is the type name, ": ", and then the data
        // text.
        return credential.toApCmdCredential().getCredType().getName() + ": " + formatCredentialData(credential);
    }

    protected abstract String formatCredentialData(T credential);

    @Override
    public boolean equals(Object obj) {
        // Equality needs the exact class, so a subclass instance never equals its parent
        // formatter.
        return obj != null && getClass().equals(obj.getClass());
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
