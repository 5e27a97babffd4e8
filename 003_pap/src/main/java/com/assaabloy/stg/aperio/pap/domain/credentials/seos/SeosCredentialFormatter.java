/*
 * Formats Seos credentials with the shared bit-length credential formatting, unchanged.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.seos;

import com.assaabloy.stg.aperio.pap.domain.credentials.BitsLengthCredentialFormatter;

public final class SeosCredentialFormatter extends BitsLengthCredentialFormatter<SeosCredential> {
}
