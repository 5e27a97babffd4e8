/*
 * Fills a log export from a hub session with the hub's event log only; the subject is always
 * empty, and the base class adds the system information afterwards.
 */
package com.assaabloy.stg.aperio.pap.service.logging;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExportRequest;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;

/**
 * Collects the event log of a hub.
 */
public class DeviceEventLogger extends AbstractDeviceLogger<ComHubSession> {

    public DeviceEventLogger(LogExportRequest logStore, RetrieveSystemInformationOperation<?, ComHubSession> logSource) {
        super(logStore, logSource);
    }

    @Override
    void fillLog(Device<?> device, ComHubSession pairing, ProgressListener progressListener) throws ServiceException {
        // Unlike Rs485EventLogger, the event log is read with no feature check.
        logEvent(pairing, progressListener);
    }

    @Override
    String getSubject(Device<?> device) {
        return "";
    }

    private void logEvent(ComHubSession pairing, ProgressListener progressListener) throws ServiceException {
        // The appendLog overload used is fixed at compile time by the static type that
        // retrieveEventLog returns on a ComHubSession.
        appendLog(pairing.retrieveEventLog(progressListener));
    }
}
