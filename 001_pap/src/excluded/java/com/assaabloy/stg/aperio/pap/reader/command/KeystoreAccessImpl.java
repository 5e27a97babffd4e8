/*
 * Maps KeystoreAccess onto the InstallationController singleton. Export creates an installation
 * file at the given path, add loads a named installation, and delete removes one by name. No state
 * is held here.
 */
package com.assaabloy.stg.aperio.pap.reader.command;

import com.assaabloy.stg.aperio.pap.app.InstallationController;
import com.assaabloy.stg.aperio.pap.VersionInfo;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Delegates every call to the single InstallationController instance.
 */
class KeystoreAccessImpl implements KeystoreAccess {
    @Override
    public String getKeystoreType() {
        // The reported keystore type is the VersionInfo.pap constant, not a value read from any
        // installation.
        return VersionInfo.pap;
    }

    @Override
    public void exportKeystore(String alias, String password, String destinationPath) throws ServiceException, GeneralSecurityException, IOException {
        // The password is turned into a char array and the destination path into a File before
        // creation.
        InstallationController.INSTANCE.createInstallation(alias, password.toCharArray(), new File(destinationPath));
    }

    @Override
    public void addEntry(String installationName, String installationPath) {
        // The second argument goes to loadInstallation as a char array, the same form the export
        // method uses for its password.
        InstallationController.INSTANCE.loadInstallation(installationName, installationPath.toCharArray());
    }

    @Override
    public void deleteEntry(String installationName) {
        InstallationController.INSTANCE.deleteInstallation(installationName);
    }
}
