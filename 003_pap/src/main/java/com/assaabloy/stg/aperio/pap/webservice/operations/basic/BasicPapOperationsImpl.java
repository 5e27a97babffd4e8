/*
 * Carries out the installation-level web-service calls by delegating to the InstallationController
 * singleton, and reports the application version constant. createInstallation builds a File from
 * the given path and checks it with KeyFileValidator before anything is created; load and delete
 * pass straight through.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.basic;

import com.assaabloy.stg.aperio.pap.ApplicationVersion;
import com.assaabloy.stg.aperio.pap.app.InstallationController;
import com.assaabloy.stg.aperio.pap.domain.KeyFileValidator;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

import org.apache.xmlbeans.XmlException;

class BasicPapOperationsImpl implements BasicPapOperations {

    @Override
    public String getPapVersion() {
        return ApplicationVersion.PAP_VERSION;
    }

    @Override
    public void createInstallation(final String installationName, final String installationPassword,
            final String keyFilePath)
            throws ServiceException, GeneralSecurityException, IOException {
        final File keyFile = new File(keyFilePath);
        // Validation comes first, so a rejected key file stops the call before createInstallation
        // is reached.
        validateKeyFile(keyFile);
        InstallationController.INSTANCE.createInstallation(
                installationName, installationPassword, keyFile);
    }

    /**
     * The key file passes the same check as in the create-installation dialog; any failure there
     * refuses the file.
     */
    private void validateKeyFile(final File keyFile) throws ServiceException {
        try {
            KeyFileValidator.INSTANCE.validateKeyFile(keyFile);
        } catch (IllegalArgumentException | GeneralSecurityException | IOException | XmlException e) {
            // All four failure types from the validator are folded into one ServiceException that
            // keeps the cause and carries the "keyfile.invalid.file" key, so callers see a single
            // error whatever the reason.
            throw new ServiceException("Invalid key file " + keyFile, e, "keyfile.invalid.file");
        }
    }

    @Override
    public void loadInstallation(final String installationName, final String installationPassword)
            throws GeneralSecurityException, IOException, ServiceException {
        InstallationController.INSTANCE.loadInstallation(installationName, installationPassword);
    }

    @Override
    public void deleteInstallation(final String installationName) throws ServiceException {
        InstallationController.INSTANCE.deleteInstallation(installationName);
    }
}
