/*
 * Drives ComHubs through the USB radio service, using the shared ComHubCache to turn a caller's
 * PAN id into the hub object. scan must run first to fill the cache; the other calls look the hub
 * up there and fail with IllegalArgumentException before any radio traffic if the id is unknown.
 * retrievePairedDevices writes a fresh copy of the hub back, so the paired-lock list that
 * unpairDevice searches is only as current as the last scan or retrievePairedDevices.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.basic;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.webservice.operations.ComHubCache;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

class BasicComHubOperationsImpl implements BasicComHubOperations {
    private final UsbRadioCommunicationService usbRadioCommunicationService;
    private final ComHubCache comHubCache;

    BasicComHubOperationsImpl(
            final UsbRadioCommunicationService usbRadioCommunicationService,
            final ComHubCache comHubCache) {
        this.usbRadioCommunicationService = usbRadioCommunicationService;
        this.comHubCache = comHubCache;
    }

    @Override
    public String[] scan() throws ServiceException {
        // The scan result replaces the cache wholesale, so hubs from an earlier scan that no
        // longer answer become unknown ids.
        comHubCache.refresh(usbRadioCommunicationService.performScan(ListenerProxy.NULL, false));
        return GlobalFunctions.toStringArray(comHubCache.getPanIds());
    }

    @Override
    public void enablePairingMode(final long comHubPanId) throws ServiceException {
        usbRadioCommunicationService.enablePairingMode(comHubCache.getComHub(comHubPanId), ListenerProxy.NULL);
    }

    @Override
    public void disablePairingMode(final long comHubPanId) throws ServiceException {
        usbRadioCommunicationService.disablePairingMode(comHubCache.getComHub(comHubPanId), ListenerProxy.NULL);
    }

    @Override
    public void unpairDevice(final long comHubPanId, final String lockUhfMacAddress) throws ServiceException {
        usbRadioCommunicationService.executeOperation(comHubCache.getComHub(comHubPanId), ListenerProxy.NULL,
                (comHubSession, progressListener) -> {
                    // The lock is looked up inside the session, so an address missing from the
                    // cached paired list raises ServiceException within executeOperation; the null
                    // return only satisfies the operation's result type.
                    comHubSession.unpair(comHubCache.retrievePairedLock(comHubPanId, lockUhfMacAddress));
                    return null;
                });
    }

    @Override
    public String[] retrievePairedDevices(final long comHubPanId) throws ServiceException {
        // Only this one hub is sent, so the first list entry is taken as its updated copy.
        final List<ComHub> comHubs = usbRadioCommunicationService.retrieveDetailInfoFromComHubs(
                ListenerProxy.NULL, Arrays.asList(comHubCache.getComHub(comHubPanId)));
        final ComHub updatedComHub = comHubs.get(0);
        // Storing the updated hub keeps the cached paired list in step with what is returned here.
        comHubCache.refresh(updatedComHub);
        return retrieveUhfMacAddresses(updatedComHub.getPairedLocks());
    }

    private String[] retrieveUhfMacAddresses(final Collection<OnlineLock> pairedLocks) {
        final Collection<String> uhfMacAddresses = pairedLocks.stream().
                map(pairedLock -> pairedLock.getUhfMacAddress().toHexString()).
                collect(Collectors.toList());
        return GlobalFunctions.toStringArray(uhfMacAddresses);
    }
}
