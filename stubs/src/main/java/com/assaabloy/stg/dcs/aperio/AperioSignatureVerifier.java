/*
 * Stand-in for the maker's key file signature check (com.assaabloy.stg.dcs.aperio), which no
 * package registry serves. A key file is XML with one line "<!--START_SIGNATURE:hex:END_SIGNATURE-->";
 * the signature is an MD5 signature, with the key signer certificate's key (system property
 * dcs.key.signer.certificate), over the UTF-8 bytes of all other lines joined without line ends.
 * Only the members the program calls are present.
 */
package com.assaabloy.stg.dcs.aperio;

import com.assaabloy.stg.commons.util.HexStringUtils;
import com.assaabloy.stg.dcs.SignerCertificate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

public class AperioSignatureVerifier {

    public static final String SIGNER_CERTIFICATE_PROPERTY = "dcs.key.signer.certificate";

    private static final String START_MARKER = "<!--START_SIGNATURE:";
    private static final String END_MARKER = ":END_SIGNATURE-->";

    /**
     * @return whether the file carries a signature that the key signer certificate verifies
     */
    public boolean verifySignature(InputStream keyFile) throws IOException, GeneralSecurityException {
        StringBuilder content = new StringBuilder();
        String signature = null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(keyFile, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (line.startsWith(START_MARKER) && line.endsWith(END_MARKER)) {
                signature = line.substring(START_MARKER.length(), line.length() - END_MARKER.length());
            } else {
                content.append(line);
            }
        }
        if (signature == null || content.length() == 0) {
            return false;
        }
        PublicKey publicKey = SignerCertificate.load(SIGNER_CERTIFICATE_PROPERTY).getPublicKey();
        Signature verifier = Signature.getInstance("MD5with" + publicKey.getAlgorithm());
        verifier.initVerify(publicKey);
        verifier.update(content.toString().getBytes(StandardCharsets.UTF_8));
        return verifier.verify(HexStringUtils.toByteArray(signature));
    }
}
