/*
 * Checks a key file in stages, stopping with an exception at the first problem: the signature is
 * verified over the raw bytes, the XML is parsed, then the system number and encryption key fields
 * are checked. The private constructor leaves INSTANCE as the only instance.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.firmware.signature.SignatureVerifier;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.AperioSecurityKeysWrapperConverter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

import noNamespace.AperioInstallationDocument;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xmlbeans.XmlException;

/**
 * Validate a key file.
 *
 */
public class KeyFileValidator {
    public static final KeyFileValidator INSTANCE = new KeyFileValidator();
    private static final Log LOGGER = LogFactory.getLog(KeyFileValidator.class);
    private final SignatureVerifier signatureVerifier = new SignatureVerifier();

    private KeyFileValidator() {
    }

    public void validateKeyFile(File keyFile) throws IOException, XmlException, GeneralSecurityException {
        LOGGER.debug("Validating key file");
        // Validate throws IllegalArgumentException, so a null file or failed signature surfaces
        // that way rather than as a declared checked exception.
        Validate.notNull(keyFile, "Key file is null");
        try (FileInputStream fis = new FileInputStream(keyFile)) {
            // The signature is checked before parsing, so an altered file is rejected before its
            // XML is read.
            Validate.isTrue(signatureVerifier.verify(new BufferedInputStream(fis)), "Failed to verify signature");
        }
        AperioInstallationDocument.AperioInstallation keys = AperioInstallationDocument.Factory.parse(keyFile).getAperioInstallation();
        Validate.notNull(keys.getSystemNumber(), "System number is null");
        AperioSecurityKeysWrapperConverter.createApCmdSid(keys.getEncryptionKeys().getSid()); // this throws when it is invalid
        AperioSecurityKeysWrapperConverter.createApCmdEncKey(keys.getEncryptionKeys().getEnk()); // this throws when it is invalid
    }
}
