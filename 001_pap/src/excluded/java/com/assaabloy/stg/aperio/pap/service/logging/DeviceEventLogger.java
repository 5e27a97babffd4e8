package com.assaabloy.stg.aperio.pap.service.logging;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.logs.collection.LogCollection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.UsbRadio;
import com.assaabloy.stg.aperio.pap.service.config.SystemInfoRetriever;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;

/**
 * Collects the event log of a hub unconditionally, unlike the RS485 variant.
 */
public class DeviceEventLogger extends AbstractDeviceLogger<PairingService> {

    public DeviceEventLogger(LogCollection logStore, SystemInfoRetriever<ComHub, PairingService> logSource) {
        super(logStore, logSource);
    }

    @Override
    void fillLog(Device device, PairingService pairing, UsbRadio hub) {
        logEvent(pairing, hub);
    }

    @Override
    String getSubject(Device device) {
        // Empty subject; hub event logs carry no per-device subject.
        return "";
    }

    private void logEvent(PairingService pairing, UsbRadio hub) {
        appendLog(pairing.readEventLog(hub));
    }
}
