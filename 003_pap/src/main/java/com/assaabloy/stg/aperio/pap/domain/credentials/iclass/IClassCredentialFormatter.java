package com.assaabloy.stg.aperio.pap.domain.credentials.iclass;

import com.assaabloy.stg.aperio.pap.domain.credentials.BitsLengthCredentialFormatter;

/**
 * Formats a IClassCredential to a string.
 */
public final class IClassCredentialFormatter extends BitsLengthCredentialFormatter<IClassCredential> {

}
