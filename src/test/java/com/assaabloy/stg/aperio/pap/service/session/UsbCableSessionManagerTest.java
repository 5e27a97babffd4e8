package com.assaabloy.stg.aperio.pap.service.session;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.UnknownLock;
import com.assaabloy.stg.aperio.pap.integration.usbcable.connection.UsbCableDeviceFinder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.SerialLines;
import com.assaabloy.stg.aperio.pap.service.lockdetailsretriever.OfflineLockDetailsRetriever;
import com.assaabloy.stg.aperio.pap.service.operations.RetrieveUsbCableConnectedLockInformationOperation;

import org.junit.jupiter.api.Test;

/**
 * A lock on the USB cable (the cable stand-in, still in manufacture mode: the installation's keys
 * fail and the session starts in that mode): detected and its information read as the program's
 * cable session manager does it.
 */
class UsbCableSessionManagerTest {

    @Test
    void lockOnTheCableIsDetectedAndItsInformationRead() throws Exception {
        UsbCableSessionManager manager = new UsbCableSessionManager();
        UnknownLock detected = new UnknownLock(new UsbCableDeviceFinder().findDevices().get(0));
        UnknownLockSession session = manager.startUnknownLockSession(detected, SerialLines.keys(), ListenerProxy.NULL);
        try {
            Lock<?> lock = new RetrieveUsbCableConnectedLockInformationOperation(new DeviceSessionTransformer(), new OfflineLockDetailsRetriever())
                    .execute(session, ListenerProxy.NULL);
            assertEquals("00:17:7A:01:00:00:C4:B1", lock.getUhfMacAddress().toString());
        } finally {
            manager.stopUnknownLockSession(session);
        }
    }
}
