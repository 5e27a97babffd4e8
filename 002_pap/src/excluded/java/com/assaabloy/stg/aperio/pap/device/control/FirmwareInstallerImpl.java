/*
 * Passes each call straight to the static FirmwareUpdater methods and keeps no state. getVersion
 * reports the application's build version from BuildInfo.
 */
package com.assaabloy.stg.aperio.pap.device.control;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.BuildInfo;
import com.assaabloy.stg.aperio.pap.app.firmware.FirmwareUpdater;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

class FirmwareInstallerImpl implements FirmwareInstaller {

    @Override
    public String getVersion() {
        // This is the build version of the application itself, not the firmware on a device.
        return BuildInfo.VERSION;
    }

    @Override
    public void installFirmware(final String name, final String password, final String file)
            throws ServiceException, GeneralSecurityException, IOException {

        // The path string is wrapped in a File, and checked exceptions reach the caller unchanged.
        FirmwareUpdater.install(name, password, new File(file));
    }

    @Override
    public void importKey(final String name, final String password) {

        FirmwareUpdater.importKey(name, password);
    }

    @Override
    public void deleteKey(final String name) {

        FirmwareUpdater.deleteKey(name);
    }
}
