/*
 * Adds nothing of its own: all formatting comes from CredentialDataFormatter, fixed to
 * LowFrequencyCredential.
 */
package com.assaabloy.stg.aperio.pap.domain.credential.lowfrequency;

import com.assaabloy.stg.aperio.pap.domain.credential.CredentialDataFormatter;

public final class LowFrequencyCredentialConverter extends CredentialDataFormatter<LowFrequencyCredential> {
	private static final long VERSION = 1L;
}
