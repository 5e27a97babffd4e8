/*
 * Formats low-frequency credentials entirely through inherited BitsLengthCredentialFormatter
 * behaviour, only fixing the credential type.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.lowfrequency;

import com.assaabloy.stg.aperio.pap.domain.credentials.BitsLengthCredentialFormatter;

public final class LowFrequencyCredentialFormatter extends BitsLengthCredentialFormatter<LowFrequencyCredential> {
}
