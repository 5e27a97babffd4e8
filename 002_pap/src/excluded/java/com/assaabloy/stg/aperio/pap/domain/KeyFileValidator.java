/*
 * Checks a key file in two stages through the single shared INSTANCE. First a signature check runs
 * over the file's bytes. Only after that is the file parsed as an installation XML document, and
 * its system number, SID and encryption key are checked. I/O failures become a FirmwareException
 * tied to the file, while security and XML failures become an AppException.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.common.exception.AppException;
import com.assaabloy.stg.aperio.pap.common.exception.FirmwareException;
import com.assaabloy.stg.aperio.pap.security.crypto.signature.verification.SignatureVerifier;
import com.assaabloy.stg.aperio.pap.util.FileUtils2;
import com.assaabloy.stg.aperio.pap.util.Preconditions;
import com.assaabloy.stg.aperio.pap.service.storage.converter.CredentialKeysConverter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

import noNamespace.AperioInstallationDocument;

import org.apache.xmlbeans.XmlException;
import org.tinylog.Logger;

/**
 * Responsible for digital signature verification and validation of in-depth key file content.
 *
 */
public class KeyFileValidator {

    public static final KeyFileValidator INSTANCE = new KeyFileValidator();

    private final SignatureVerifier signatureVerifier = new SignatureVerifier();


    private KeyFileValidator() {
    }


    public void validateKeyFile(final File keyFile) {
        Logger.debug(() -> "Validating key file");
        Preconditions.checkNotNull(keyFile, () -> "Key file is null");
        // Try-with-resources closes the stream whether verification passes or throws.
        try (BufferedInputStream inputStream = FileUtils2.openBufferedStream(keyFile)) {

            // The signature comes first, so the XML is only parsed once verify has returned true
            // for the stream's bytes.
            Preconditions.checkState(signatureVerifier.verify(inputStream), () -> "Failed to verify signature");
            // The file is parsed again from its path rather than through the stream that the
            // verifier has already consumed.
            AperioInstallationDocument.AperioInstallation aperioInstallation =
                    AperioInstallationDocument.Factory.parse(keyFile).getAperioInstallation();

            Preconditions.checkNotNull(aperioInstallation.getSystemNumber(), () -> "System number is null");
            // The parsed values are discarded; the calls only run the converter's parsing of the
            // SID and the encryption key.
            CredentialKeysConverter.parseSid(aperioInstallation.getEncryptionKeys().getSid());
            CredentialKeysConverter.parseEncKey(aperioInstallation.getEncryptionKeys().getEnk());

        } catch (IOException ex) {
            throw FirmwareException.forFile(keyFile, ex);
        } catch (GeneralSecurityException | XmlException ex) {
            throw new AppException("Failed to validate key file", ex);
        }
    }
}
