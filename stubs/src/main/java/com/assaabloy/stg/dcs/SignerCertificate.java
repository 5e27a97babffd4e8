/*
 * Part of the stand-in for the maker's firmware library (com.assaabloy.stg.dcs). The maker's signer
 * certificates are not available here: the certificate a signature is checked against is read from
 * the X.509 file (PEM or DER) that a system property names. Without it nothing verifies.
 */
package com.assaabloy.stg.dcs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class SignerCertificate {

    private SignerCertificate() {
    }

    public static X509Certificate load(String systemProperty) throws GeneralSecurityException, IOException {
        String path = System.getProperty(systemProperty);
        if (path == null || path.isEmpty()) {
            throw new GeneralSecurityException("No signer certificate: system property " + systemProperty + " is not set");
        }
        try (InputStream in = new FileInputStream(path)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }
}
