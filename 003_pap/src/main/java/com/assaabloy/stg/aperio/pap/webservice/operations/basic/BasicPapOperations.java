package com.assaabloy.stg.aperio.pap.webservice.operations.basic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Manages installations by name and password.
 */
public interface BasicPapOperations {

    String getPapVersion();

    /**
     * A key file that does not pass the key file check (a missing one too) is refused with a
     * ServiceException.
     */
    void createInstallation(String installationName, String installationPassword, String keyFilePath)
            throws ServiceException, GeneralSecurityException, IOException;

    void loadInstallation(String installationName, String installationPassword)
            throws GeneralSecurityException, IOException, ServiceException;

    void deleteInstallation(String installationName) throws ServiceException;
}
