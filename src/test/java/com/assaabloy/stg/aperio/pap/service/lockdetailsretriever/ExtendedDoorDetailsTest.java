/*
 * Checks that connecting to an offline lock reads back the extended door id and door groups
 * written to it. The test raises the lock's RF interface version parameter to 46, then writes door
 * id 7 and groups 3 and 12 in one device update. It unpairs and connects again, so the details
 * come from a fresh read. The inner finally sets the version back to 38 and unpairs, and the outer
 * finally closes the data link, so a failed check still restores both.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.SerialLines;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorIdCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * 001's door id and door group retrievers in the offline lock's details, as connecting to the
 * offline lock behind the dongle stand-in reads them.
 */
class ExtendedDoorDetailsTest {

    /**
     * Channel 11 only; used for both connections to the lock.
     */
    private static final ApCmdChannelMask CHANNELS = new ApCmdChannelMask(ApCmdChannel.CH_11);

    @Test
    void theOfflineLocksDetailsHoldTheDoorIdAndGroupsWrittenToIt() throws Exception {
        UsbRadioCommunicationService service = new UsbRadioCommunicationService();
        SerialLines.openInstallation();
        service.openDataLink(SerialLines.DONGLE);
        try {
            service.resetUsbRadio();
            OfflineLock lock = service.connectToOfflineLock(ListenerProxy.NULL, CHANNELS);
            // the stand-in keeps what is written: its lock runs the firmware (RF interface 46) that
            // keeps the door id and groups in place of the door information
            setRfifVersion(service, lock, 46);
            // The inner try starts after the version is raised, so its finally only restores 38
            // once 46 was written.
            try {
                DeviceUpdate update = DeviceUpdate.createForProvidedDeviceOnly();
                // Door id 7 and groups 3 and 12 go into one update and are both checked after
                // reconnecting.
                update.addCommand(new UpdateExtendedSoaaDoorIdCommand(new ApCmdExtendedSoaaDoorId(new ApCmdU16(7))));
                update.addCommand(new UpdateExtendedSoaaDoorInfoCommand(
                        new ApCmdExtendedSoaaDoorInfo(Arrays.asList(new ApCmdU16(3), new ApCmdU16(12)))));
                // Both commands must run without a failure.
                assertTrue(service.updateDevice(lock, update, ListenerProxy.NULL).containsNoFailures());
                // Unpairing and connecting again means the details below come from a new
                // connection, not from the objects written.
                service.unpairAllOfflineLocks();

                // lock is reassigned, so the finally below sets the version on this new
                // connection.
                lock = service.connectToOfflineLock(ListenerProxy.NULL, CHANNELS);
                assertEquals(7, lock.getExtendedSoaaDoorId().getDoorId().toInt());
                // Compared as a set of longs, so the order in which the groups come back does not
                // matter.
                assertEquals(Set.of(3L, 12L), lock.getExtendedSoaaDoorInfo().getDoorGroupSet().stream()
                        .map(ApCmdU16::toLong).collect(Collectors.toSet()));
                // The plain door information stays unknown at this version.
                assertTrue(lock.getDoorInfo().isUnknown());
            } finally {
                // Restores 38, the version the other lock tests in this program expect.
                setRfifVersion(service, lock, 38);
                service.unpairAllOfflineLocks();
            }
        } finally {
            service.closeDataLink();
        }
    }

    /**
     * Sends the RF interface version parameter to the given lock as one unsigned-byte value,
     * inside a session operation run by the service.
     */
    private static void setRfifVersion(UsbRadioCommunicationService service, OfflineLock lock, int version) throws Exception {
        service.executeOperation(lock, ListenerProxy.NULL, (OfflineLockSession session, ProgressListener progress) -> {
            session.send(LegacyParamId.APCMD_PARAMID_INFO_RFIFC_VERSION, new ApCmdU8(version));
            // The operation has nothing to return, so it yields null.
            return null;
        });
    }
}
