/*
 * Runs one grouped offline MIFARE credential update end to end. The test connects to an offline
 * lock on channel 11 and queues a group in a device update; the group holds a key command and a
 * card setup command. It then reads the sectors back from the lock to show the group's writes took
 * effect. The data link is opened before the try and closed in its finally, so a failed assertion
 * still releases the line.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.SerialLines;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareKeyCommand;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

import org.junit.jupiter.api.Test;

/**
 * 002's offline credential command groups (the key and card setup commands of one credential sent
 * as one command), as a device update runs them on the offline lock behind the dongle stand-in.
 */
class OfflineCredentialCommandGroupsTest {

    @Test
    void groupWritesEachOfItsCommandsToTheOfflineLock() throws Exception {
        UsbRadioCommunicationService service = new UsbRadioCommunicationService();
        // The serial lines are prepared before the service opens its data link on the DONGLE line.
        SerialLines.openInstallation();
        service.openDataLink(SerialLines.DONGLE);
        try {
            // The reset runs inside the try, so closeDataLink still runs if the reset or the
            // connection throws.
            service.resetUsbRadio();
            OfflineLock lock = service.connectToOfflineLock(ListenerProxy.NULL, new ApCmdChannelMask(ApCmdChannel.CH_11));
            // The group wraps two commands and the update sends them together. One is a key-A
            // command with key values 1 to 6. The other is a card setup command for sectors 4 and
            // 5, with the further values 1 and 0.
            UpdateOfflineMifareCommand group = new UpdateOfflineMifareCommand(
                    new UpdateOfflineMifareKeyCommand(new ApCmdMifareKey(ApCmdMifareKeyType.APCMD_MIFARE_KEY_A,
                            new ApCmdU8(1), new ApCmdU8(2), new ApCmdU8(3), new ApCmdU8(4), new ApCmdU8(5), new ApCmdU8(6))),
                    new UpdateOfflineMifareCardSetupCommand(new ApCmdMifareSectors(
                            new ApCmdU8[]{new ApCmdU8(4), new ApCmdU8(5)}, new ApCmdU8(1), new ApCmdU8(0))));
            DeviceUpdate update = DeviceUpdate.createForProvidedDeviceOnly();
            update.addCommand(group);

            // The group must complete on the lock without a single failure in the update's result.
            assertTrue(service.updateDevice(lock, update, ListenerProxy.NULL).containsNoFailures());
            // Reads the sectors back through a session operation, so the checks below rest on what
            // the lock now holds rather than on the command objects.
            ApCmdMifareSectors written = service.executeOperation(lock, ListenerProxy.NULL,
                    (OfflineLockSession session, ProgressListener progress) -> session.retrieveMifareSectors());
            // Index 1 of the returned list holds the second sector passed in, 5; finding it there
            // shows the card setup part of the group reached the lock.
            assertEquals(5, written.getSectorList()[1].getValue());
            // Two description entries, one for each wrapped command.
            assertEquals(2, group.getExtendedDescription().size());
            // Unpairing sits inside the try, so it is skipped when an earlier assertion fails; the
            // finally only closes the link.
            service.unpairAllOfflineLocks();
        } finally {
            service.closeDataLink();
        }
    }
}
