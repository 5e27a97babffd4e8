/*
 * Checks two setting commands through live device sessions on one shared radio: an association
 * group written to the hub, and a simplified keypad setup written to the online lock. The radio is
 * opened and reset once for the class and closed after all tests. Each test opens its own device
 * session and stops it in a finally. Each check reads the parameter back from the device with
 * retrieve, and the hub test also checks the copy kept on the session's device object.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.both;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.SerialLines;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAssociationGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdKeypadMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamSimplifiedKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateSimplifiedKeypadConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.OnlineLockSession;
import com.assaabloy.stg.aperio.pap.service.session.UsbRadioSessionManager;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.util.CharacterWrapper;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 001's hub and lock setting commands, as a device update runs them in sessions with the hub and
 * the online lock behind the dongle stand-in.
 */
class HubAndLockSettingsCommandsTest {

    /**
     * Shared by every test in the class; its radio session stays open between tests, while device
     * sessions are started and stopped per test.
     */
    private static final UsbRadioSessionManager MANAGER = new UsbRadioSessionManager();
    /**
     * Set once in openRadio and passed to every device session this class starts.
     */
    private static AperioSecurityKeysWrapper keys;

    @BeforeAll
    static void openRadio() throws Exception {
        // The serial lines are started first; the keys and the DONGLE line are taken from them
        // afterwards.
        SerialLines.start();
        keys = SerialLines.keys();
        MANAGER.getUsbRadioSession().open(SerialLines.DONGLE);
        // The reset runs once, so every test in the class starts from the same reset radio.
        MANAGER.getUsbRadioSession().resetUsbRadio();
    }

    @AfterAll
    static void closeRadio() {
        // Closes the link once, after the last test, matching the single open in openRadio.
        MANAGER.getUsbRadioSession().closeDataLink();
    }

    @Test
    void associationGroupIsWrittenToTheHubAndKeptWithIt() throws Exception {
        ComHubSession session = hubSession();
        try {
            // Group 7 is written here and expected back from both the hub and the session's device
            // below.
            ApCmdAssociationGroup group = new ApCmdAssociationGroup(new ApCmdU16(7));
            UpdateCommandResult result = session.executeUpdateCommand(new UpdateAssociationGroupCommand(group));

            assertEquals(UpdateCommandResult.Status.SUCCESS, result.getStatus());
            // retrieve asks the hub for the parameter, so this 7 comes from the device, not from
            // the command object.
            assertEquals(7, new ApCmdAssociationGroup(session.retrieve(LegacyParamId.APCMD_PARAMID_CONF_UHF_GROUP))
                    .getAssociationGroup().toInt());
            // The session's device object keeps the written group as well, equal to the one sent.
            assertEquals(group, session.getDevice().getParameter(LegacyParamId.APCMD_PARAMID_CONF_UHF_GROUP));
            // Group 0 is refused by throwing UnknownCommandException rather than by returning a
            // failed result.
            assertThrows(UnknownCommandException.class, () -> session.executeUpdateCommand(
                    new UpdateAssociationGroupCommand(new ApCmdAssociationGroup(new ApCmdU16(0)))));
        } finally {
            // Stopping the hub session in finally frees the shared manager for the next test even
            // after a failed assertion.
            MANAGER.stopOnlineDeviceSession(session);
        }
    }

    @Test
    void simplifiedKeypadAlwaysEndsThePinWithTheHashKey() throws Exception {
        // The online lock is looked up through the same manager and keys, so the radio must
        // already be open.
        OnlineLockSession session = MANAGER.startOnlineLockSession(SerialLines.onlineLock(MANAGER, keys), keys, ListenerProxy.NULL);
        try {
            // Asks for end-character mode with the second value left undefined and '*' as the end
            // character.
            UpdateCommandResult result = session.executeUpdateCommand(new UpdateSimplifiedKeypadConfigurationCommand(
                    new ApCmdParamSimplifiedKeyPadCfg(ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR, ApCmdU8.UNDEFINED,
                            new CharacterWrapper('*').getU8())));

            assertEquals(UpdateCommandResult.Status.SUCCESS, result.getStatus());
            // Reads the keypad parameter back from the lock and parses it as the full keypad
            // configuration.
            ApCmdParamKeyPadCfg stored = new ApCmdParamKeyPadCfg(session.retrieve(LegacyParamId.APCMD_PARAMID_CONF_KEY_PAD));
            assertEquals(ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR, stored.getApCmdKeypadMode());
            // The lock stores '#' as the end character, not the '*' that was sent, so the
            // requested end character is not kept.
            assertEquals(new CharacterWrapper('#').getU8(), stored.getEndCharValue());
        } finally {
            MANAGER.stopOnlineDeviceSession(session);
        }
    }

    /**
     * Starts a hub session with the first device returned by a scan of all channels.
     */
    private static ComHubSession hubSession() throws Exception {
        return MANAGER.startComHubSession(
                MANAGER.getUsbRadioSession().performScanAllChannels(ListenerProxy.NULL, true).get(0), keys, ListenerProxy.NULL);
    }
}
