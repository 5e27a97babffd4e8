package com.assaabloy.stg.aperio.pap.service.logging;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.logs.collection.LogCollection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.UsbRadio;
/**
 * Collects the event log of a hub over RS485, only when the radio interface firmware supports it.
 */
public class Rs485EventLogger extends AbstractDeviceLogger<ComHubSession> {

    public Rs485EventLogger(LogCollection logStore, RetrieveSystemInformationOperation<ComHub, ComHubSession> logSource) {
        super(logStore, logSource);
    }

    @Override
    void fillLog(Device device, ComHubSession pairing, UsbRadio hub) {
        logRs485Event(pairing, hub);
    }

    @Override
    String getSubject(Device device) {
        // Empty subject; these logs carry no per-device subject.
        return "";
    }

    private void logRs485Event(ComHubSession pairing, UsbRadio hub) {
        // Firmware without the RS485 event log feature yields a collection with no event log but
        // still with system info.
        if (AperioFeature.EVENT_LOG_FOR_RS485.isSupportedBy(pairing.getDevice().getRfIfcVersion())) {
            appendLog(pairing.readEventLog(hub));
        }
    }
}
