package com.assaabloy.stg.aperio.pap.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.SerialLines;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A lock on the USB cable (the cable stand-in, the tests' javax.usb implementation, still in
 * manufacture mode: the installation's keys fail and the session starts in that mode), detected and
 * its information read through the program's USB cable service.
 */
class UsbCableCommunicationServiceTest {

    @Test
    void lockOnTheCableIsDetectedAndItsInformationRead() throws Exception {
        SerialLines.openInstallation();
        List<Lock<?>> locks = new UsbCableCommunicationService().detectConnectedLocks(ListenerProxy.NULL);
        assertEquals(1, locks.size());
        assertEquals("00:17:7A:01:00:00:C4:B1", locks.get(0).getUhfMacAddress().toString());
    }

    @Test
    void cableIsReleasedWhenAnOperationFailsWithARuntimeException() throws Exception {
        SerialLines.openInstallation();
        UsbCableCommunicationService service = new UsbCableCommunicationService();
        Lock<?> lock = service.detectConnectedLocks(ListenerProxy.NULL).get(0);
        assertThrows(IllegalStateException.class, () -> service.executeOperation(lock, ListenerProxy.NULL,
                (session, listener) -> { throw new IllegalStateException("failed"); }));
        assertFalse(lock.getUsbDeviceIdentifier().getUsbDevice().getUsbConfiguration((byte) 1)
                .getUsbInterface((byte) 0).isClaimed());
    }
}
