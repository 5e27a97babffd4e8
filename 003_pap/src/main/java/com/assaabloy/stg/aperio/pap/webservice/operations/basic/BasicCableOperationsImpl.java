/*
 * Detects the locks on the USB cable, stores them in the shared UsbCableLockCache and answers with
 * their UHF MAC hex strings, which later calls can use to fetch a lock from that cache.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.basic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.service.UsbCableCommunicationService;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.webservice.operations.UsbCableLockCache;

class BasicCableOperationsImpl implements BasicCableOperations {
    private final UsbCableCommunicationService usbCableCommunicationService;
    private final UsbCableLockCache usbCableLockCache;

    BasicCableOperationsImpl(
            final UsbCableCommunicationService usbCableCommunicationService,
            final UsbCableLockCache usbCableLockCache) {
        this.usbCableCommunicationService = usbCableCommunicationService;
        this.usbCableLockCache = usbCableLockCache;
    }

    @Override
    public String[] detectLocks() throws ServiceException {
        // The cache is refreshed before its keys are read, so the answer holds only this
        // detection; the order follows the map, not the order of detection.
        usbCableLockCache.refresh(usbCableCommunicationService.detectConnectedLocks(ListenerProxy.NULL));
        return GlobalFunctions.toStringArray(usbCableLockCache.getUhfMacAddresses());
    }
}
