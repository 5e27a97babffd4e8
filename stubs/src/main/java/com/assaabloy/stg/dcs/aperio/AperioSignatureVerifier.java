/*
 * Stand-in for the maker's key file signature check (com.assaabloy.stg.dcs.aperio), which no
 * package registry serves. A key file is issued and signed by the maker; the maker's key signer
 * certificate is not here, so this stand-in verifies no signature and refuses every key file.
 */
package com.assaabloy.stg.dcs.aperio;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

public class AperioSignatureVerifier {

    /**
     * @return whether the key file carries a signature of the maker; never, here
     */
    public boolean verifySignature(InputStream keyFile) throws IOException, GeneralSecurityException {
        return false;
    }
}
