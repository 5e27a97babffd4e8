/*
 * Turns a lock's RFID slot off through the USB radio service and reads the result back. The test
 * opens the installation and the service's data link on the dongle, resets the radio, and reaches
 * the first paired lock of the first detailed hub. It then runs an update holding only the
 * disable-RFID command and reads the lock's RFID configuration back in a session operation.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.SerialLines;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;
import com.assaabloy.stg.aperio.pap.service.session.OnlineLockSession;

import org.junit.jupiter.api.Test;

/**
 * Turning a lock's RFID slot off, through the program's USB radio service, against the dongle
 * stand-in and the lock behind its hub.
 */
class DisableRfidCommandTest {

    @Test
    void theLocksRfidConfigurationBecomesTheIllegalConfiguration() throws Exception {
        UsbRadioCommunicationService service = new UsbRadioCommunicationService();
        // The installation is opened before the data link, and the radio is reset before the scan.
        SerialLines.openInstallation();
        service.openDataLink(SerialLines.DONGLE);
        // The link is closed in finally so a failed assertion does not leave the port open for
        // other tests.
        try {
            service.resetUsbRadio();
            OnlineLock lock = service.retrieveDetailInfoFromComHubs(ListenerProxy.NULL, service.performScan(ListenerProxy.NULL, true))
                    .get(0).getPairedLocks().get(0);
            DeviceUpdate update = DeviceUpdate.createForProvidedDeviceOnly();
            update.addCommand(new DisableRfidCommand());

            assertTrue(service.updateDevice(lock, update, ListenerProxy.NULL).containsNoFailures());
            // Read as an unsigned byte, so 0xFF compares as 255 rather than -1.
            assertEquals(255, service.executeOperation(lock, ListenerProxy.NULL,
                    (OnlineLockSession session, ProgressListener progress) -> session.retrieve(LegacyParamId.APCMD_PARAMID_CONF_RFID).readU8()).toInt());
        } finally {
            service.closeDataLink();
        }
    }
}
