package com.assaabloy.stg.aperio.pap.service.logging;

import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.logs.collection.LogCollection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.UsbRadio;
/**
 * Collects the event log of a hub unconditionally, unlike the RS485 variant.
 */
public class DeviceEventLogger extends AbstractDeviceLogger<ComHubSession> {

    public DeviceEventLogger(LogCollection logStore, RetrieveSystemInformationOperation<ComHub, ComHubSession> logSource) {
        super(logStore, logSource);
    }

    @Override
    void fillLog(Device device, ComHubSession pairing, UsbRadio hub) {
        logEvent(pairing, hub);
    }

    @Override
    String getSubject(Device device) {
        // Empty subject; hub event logs carry no per-device subject.
        return "";
    }

    private void logEvent(ComHubSession pairing, UsbRadio hub) {
        appendLog(pairing.readEventLog(hub));
    }
}
