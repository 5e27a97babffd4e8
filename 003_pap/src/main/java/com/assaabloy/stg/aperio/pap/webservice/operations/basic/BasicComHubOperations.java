/*
 * Web-service contract for ComHubs: scanning for them, toggling pairing mode, and listing and
 * removing paired locks, each hub named by a PAN id a scan reported.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.basic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

public interface BasicComHubOperations {
    String[] scan() throws ServiceException;

    void enablePairingMode(long comHubPanId) throws ServiceException;

    void disablePairingMode(long comHubPanId) throws ServiceException;

    void unpairDevice(long comHubPanId, String lockUhfMacAddress) throws ServiceException;

    String[] retrievePairedDevices(final long comHubPanId) throws ServiceException;
}
