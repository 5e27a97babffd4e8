/*
 * Contract for managing installation keystores: report the type, export one to a path, and add or
 * delete an entry by name.
 */
package com.assaabloy.stg.aperio.pap.reader.command;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import java.io.IOException;
import java.security.GeneralSecurityException;

public interface KeystoreAccess {

    String getKeystoreType();

    void exportKeystore(String alias, String password, String destinationPath)
            throws ServiceException, GeneralSecurityException, IOException;

    void addEntry(String alias, String password);

    void deleteEntry(String activeBpap);
}
