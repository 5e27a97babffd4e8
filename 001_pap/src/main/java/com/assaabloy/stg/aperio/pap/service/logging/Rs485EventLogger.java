/*
 * Fills a log export from a hub session with its event log, but only when the hub's RF interface
 * version supports the RS485 event log feature; the subject is always empty.
 */
package com.assaabloy.stg.aperio.pap.service.logging;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExportRequest;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;

/**
 * Collects the RS485 event log of a hub.
 */
public class Rs485EventLogger extends AbstractDeviceLogger<ComHubSession> {

    public Rs485EventLogger(LogExportRequest logStore, RetrieveSystemInformationOperation<?, ComHubSession> logSource) {
        super(logStore, logSource);
    }

    @Override
    void fillLog(Device<?> device, ComHubSession pairing, ProgressListener progressListener) throws ServiceException {
        logRs485Event(pairing, progressListener);
    }

    @Override
    String getSubject(Device<?> device) {
        return "";
    }

    private void logRs485Event(ComHubSession pairing, ProgressListener progressListener) throws ServiceException {
        // Without the feature nothing is appended, yet writeLog still sets the system information,
        // site, time and system name, so the export holds metadata but no event log from this
        // step.
        if (AperioFeature.EVENT_LOG_FOR_RS485.isSupportedBy(pairing.getDevice().getRfifVersion())) {
            appendLog(pairing.retrieveEventLog(progressListener));
        }
    }
}
