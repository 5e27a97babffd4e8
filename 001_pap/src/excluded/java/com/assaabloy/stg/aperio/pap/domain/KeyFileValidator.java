/*
 * Checks a key file in two passes: the signature is verified from a buffered stream opened on the
 * file, and then the file is parsed again from its path as an Aperio installation XML document.
 * After parsing, the system number must be present, and the SID and encryption key must pass the
 * credential-key converter. Read failures become ApplicationException, and security or XML
 * failures become GenericException. The class is used through the single INSTANCE.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.common.IoUtils;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.error.exception.ApplicationException;
import com.assaabloy.stg.aperio.pap.error.exception.GenericException;
import com.assaabloy.stg.aperio.pap.firmware.signature.SignatureVerifier;
import com.assaabloy.stg.aperio.pap.service.storage.converter.CredentialKeysConverter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

import noNamespace.AperioInstallationDocument;

import org.apache.xmlbeans.XmlException;
import org.tinylog.Logger;

public class KeyFileValidator {
    public static final KeyFileValidator INSTANCE = new KeyFileValidator();

    private final SignatureVerifier signatureVerifier = new SignatureVerifier();

    private KeyFileValidator() {
    }

    public void validate(File keyFile) {
        Logger.debug(() -> "Validating key file");
        Preconditions.requireNonNull(keyFile, () -> "Key file is null");

        try (BufferedInputStream bufferedInputStream = IoUtils.openInput(keyFile)) {
            Preconditions.requireCondition(signatureVerifier.verify(bufferedInputStream),
                    () -> "Failed to verify signature");

            // Parsing takes the file itself, not the stream that the signature check has already
            // read from, so it starts at the beginning of the file.
            AperioInstallationDocument.AperioInstallation aperioInstallation =
                    AperioInstallationDocument.Factory.parse(keyFile).getAperioInstallation();

            Preconditions.requireNonNull(aperioInstallation.getSystemNumber(), () -> "System number is null");
            // The parse results are not kept; these calls run only for the checks the converter
            // makes on the SID and the key.
            CredentialKeysConverter.parseSid(aperioInstallation.getEncryptionKeys().getSid());
            CredentialKeysConverter.parseEncKey(aperioInstallation.getEncryptionKeys().getEnk());

        } catch (IOException e) {
            // This also covers an IOException thrown when try-with-resources closes the stream.
            throw ApplicationException.unableToReadFile(keyFile, e);
        } catch (GeneralSecurityException | XmlException e) {
            throw new GenericException("Failed to validate key file", e);
        }
    }
}
