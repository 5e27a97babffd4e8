package com.assaabloy.stg.aperio.pap.webservice.operations.basic;

import com.assaabloy.stg.aperio.pap.ApplicationVersion;
import com.assaabloy.stg.aperio.pap.app.InstallationController;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Delegates to the single InstallationController instance, so all callers share one installation
 * state.
 */
class BasicPapOperationsImpl implements BasicPapOperations {

    @Override
    public String getPapVersion() {
        return ApplicationVersion.PAP_VERSION;
    }

    @Override
    public void createInstallation(final String installationName, final String installationPassword,
            final String keyFilePath)
            throws ServiceException, GeneralSecurityException, IOException {
        // Exceptions from the controller pass through unchanged.
        InstallationController.INSTANCE.createInstallation(
                installationName, installationPassword, new File(keyFilePath));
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
