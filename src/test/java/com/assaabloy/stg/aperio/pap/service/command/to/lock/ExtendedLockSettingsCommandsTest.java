/*
 * Runs two extended lock settings against the online lock in live sessions on one radio, opened
 * and reset once for the class. One test writes escape-and-return-on-ingress and reads it back
 * from the lock. The other shows that a setting the lock's firmware does not know makes
 * executeUpdateCommand throw UnknownCommandException. Each test starts its own online lock session
 * and stops it in a finally.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.SerialLines;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfEscapeAndReturnOnIngress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedDataRetentionPeriod;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.service.session.OnlineLockSession;
import com.assaabloy.stg.aperio.pap.service.session.UsbRadioSessionManager;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 001's lock setting commands, as a device update runs them in a session with the online lock
 * behind the dongle stand-in (a lock at radio interface version 38).
 */
class ExtendedLockSettingsCommandsTest {

    /**
     * Shared by both tests; only the device sessions are created per test.
     */
    private static final UsbRadioSessionManager MANAGER = new UsbRadioSessionManager();
    private static AperioSecurityKeysWrapper keys;

    @BeforeAll
    static void openRadio() throws Exception {
        SerialLines.start();
        // Taken from the serial lines after start and reused for every session this class opens.
        keys = SerialLines.keys();
        MANAGER.getUsbRadioSession().open(SerialLines.DONGLE);
        MANAGER.getUsbRadioSession().resetUsbRadio();
    }

    @AfterAll
    static void closeRadio() {
        // Closes the link once, after both tests, matching the single open in openRadio.
        MANAGER.getUsbRadioSession().closeDataLink();
    }

    @Test
    void escapeAndReturnOnIngressIsWrittenToTheLock() throws Exception {
        OnlineLockSession session = MANAGER.startOnlineLockSession(SerialLines.onlineLock(MANAGER, keys), keys, ListenerProxy.NULL);
        try {
            // enabled() gives the setting turned on; the read-back below must report it true.
            UpdateCommandResult result = session.executeUpdateCommand(
                    new UpdateEscapeAndReturnOnIngressCommand(ApCmdExtendedConfEscapeAndReturnOnIngress.enabled()));
            assertEquals(UpdateCommandResult.Status.SUCCESS, result.getStatus());
            // Reads the extended parameter from the lock itself, so a value kept only on the
            // client side would not pass this check.
            assertTrue(new ApCmdExtendedConfEscapeAndReturnOnIngress(
                    session.retrieve(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS)).getEscapeAndReturnOnIngress().isTrue());
        } finally {
            MANAGER.stopOnlineDeviceSession(session);
        }
    }

    @Test
    void settingNewerThanTheLocksFirmwareIsAnUnknownCommand() throws Exception {
        OnlineLockSession session = MANAGER.startOnlineLockSession(SerialLines.onlineLock(MANAGER, keys), keys, ListenerProxy.NULL);
        try {
            // This setting is newer than the lock's firmware. The call throws
            // UnknownCommandException instead of returning a failed status.
            assertThrows(UnknownCommandException.class, () -> session.executeUpdateCommand(new UpdateExtendedDataRetentionPeriodCommand(
                    new ApCmdExtendedDataRetentionPeriod(ApCmdBoolean.TRUE, new ApCmdU16(90)))));
        } finally {
            // Stopped in finally so the shared manager can start the next test's session.
            MANAGER.stopOnlineDeviceSession(session);
        }
    }
}
