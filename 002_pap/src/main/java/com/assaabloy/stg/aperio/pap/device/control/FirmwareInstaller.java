/*
 * Contract for the application version, firmware installation, and adding or removing named keys.
 */
package com.assaabloy.stg.aperio.pap.device.control;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;


import java.io.IOException;
import java.security.GeneralSecurityException;

public interface FirmwareInstaller {

    String getVersion();

    /**
     * Declares checked exceptions for security and file failures, so callers must handle or
     * rethrow them.
     */
    void installFirmware(String name, String password, String file) throws ServiceException, GeneralSecurityException, IOException;

    void importKey(String name, String password);

    void deleteKey(String password);
}
