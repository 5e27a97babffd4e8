/*
 * Formats SIO credentials with the shared bit-length credential formatting, unchanged.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.sio;

import com.assaabloy.stg.aperio.pap.domain.credentials.BitsLengthCredentialFormatter;

public class SioCredentialFormatter extends BitsLengthCredentialFormatter<SioCredential> {
}
