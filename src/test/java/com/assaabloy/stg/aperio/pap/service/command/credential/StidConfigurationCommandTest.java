/*
 * Shares one session manager across the tests. Before them, the serial lines start, the
 * installation keys are taken from SerialLines, and the manager's radio session is opened on the
 * dongle and reset; after them the data link is closed. Each test starts an online lock session
 * with those keys, runs update commands through it and reads parameters back with retrieve. It
 * stops the session in finally, so the next test can start its own session.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.StidConfiguration;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.SerialLines;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdMultiRfidActiveIndex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.gallagher.BleCredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.ApCmdParamStidCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.MobileCredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.service.session.OnlineLockSession;
import com.assaabloy.stg.aperio.pap.service.session.UsbRadioSessionManager;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 001's STid mobile credential command, as a device update runs it in a session with the online
 * lock behind the dongle stand-in: enabling makes STid the lock's BLE credential, disabling turns
 * it back to SEOS; wrapped in the multiple RFID command, it goes to the RFID slot chosen.
 */
class StidConfigurationCommandTest {

    private static final UsbRadioSessionManager MANAGER = new UsbRadioSessionManager();
    /**
     * Set once before all tests and used by both tests to start their sessions.
     */
    private static AperioSecurityKeysWrapper keys;

    @BeforeAll
    static void openRadio() throws Exception {
        SerialLines.start();
        keys = SerialLines.keys();
        MANAGER.getUsbRadioSession().open(SerialLines.DONGLE);
        MANAGER.getUsbRadioSession().resetUsbRadio();
    }

    @AfterAll
    static void closeRadio() {
        MANAGER.getUsbRadioSession().closeDataLink();
    }

    @Test
    void enablingAndDisablingStidSetsTheBleCredential() throws Exception {
        OnlineLockSession session = MANAGER.startOnlineLockSession(SerialLines.onlineLock(MANAGER, keys), keys, ListenerProxy.NULL);
        try {
            // Enabled, with the first mobile credential type, 16 in its sixth field, the minimum
            // offset and an empty key array of KEY_SIZE bytes.
            ApCmdParamStidCfg enabled = new ApCmdParamStidCfg(true, ApCmdU8.ZERO, MobileCredentialType.values()[0], ApCmdU8.ZERO,
                    ApCmdU16.ZERO, new ApCmdU8(16), new ApCmdU16(ApCmdParamStidCfg.MIN_OFFSET), ApCmdHelper.createEmptyArray(ApCmdParamStidCfg.KEY_SIZE));
            assertEquals(UpdateCommandResult.Status.SUCCESS,
                    session.executeUpdateCommand(new UpdateStidConfigurationCommand(new StidConfiguration(enabled))).getStatus());
            // The lock's BLE credential parameter is read back and must now parse as STID.
            assertEquals(BleCredentialType.STID, BleCredentialType.parse(session.retrieve(ExtendedParamId.EXTENDED_CONF_BLE_CREDENTIAL)));

            // Writing the default configuration is the disabling case; the BLE credential must
            // return to SEOS.
            assertEquals(UpdateCommandResult.Status.SUCCESS,
                    session.executeUpdateCommand(new UpdateStidConfigurationCommand(new StidConfiguration(ApCmdParamStidCfg.DEFAULT))).getStatus());
            assertEquals(BleCredentialType.SEOS, BleCredentialType.parse(session.retrieve(ExtendedParamId.EXTENDED_CONF_BLE_CREDENTIAL)));
        } finally {
            MANAGER.stopOnlineDeviceSession(session);
        }
    }

    @Test
    void aWrappedCommandIsWrittenToTheChosenRfidSlot() throws Exception {
        OnlineLockSession session = MANAGER.startOnlineLockSession(SerialLines.onlineLock(MANAGER, keys), keys, ListenerProxy.NULL);
        try {
            // The STid command is wrapped for RFID slot 3, and the wrapped update must succeed as
            // a whole.
            assertEquals(UpdateCommandResult.Status.SUCCESS, session.executeUpdateCommand(new UpdateMultipleRfidCommand(3,
                    new UpdateStidConfigurationCommand(new StidConfiguration(ApCmdParamStidCfg.DEFAULT)))).getStatus());
            // The lock's active multi-RFID index reads 3 afterwards, the slot the wrapper chose.
            assertEquals(3, new ApCmdMultiRfidActiveIndex(session.retrieve(ExtendedParamId.EXTENDED_MULTI_RFID_ACTIVE_INDEX))
                    .getActiveIndex().getValue());
        } finally {
            MANAGER.stopOnlineDeviceSession(session);
        }
    }
}
