/*
 * Binds the generic credential data formatter to the iClass credential type, adding no members.
 */
package com.assaabloy.stg.aperio.pap.domain.iclass;

import com.assaabloy.stg.aperio.pap.domain.credential.CredentialDataFormatter;

public final class IClassCredentialHolder extends CredentialDataFormatter<IClassCredential> {

    private static final long serialVersionUID = 1L;

}
