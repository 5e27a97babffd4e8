package com.assaabloy.stg.aperio.pap.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.logs.DeviceEventLog;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.SerialLines;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.LockEventCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceChannelMaskCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdatePhysicalLocationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateSecurityModeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UnpairLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAddressCommand;
import com.assaabloy.stg.aperio.pap.service.operations.RebootConfiguration;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.OnlineLockSession;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.crc.CRC16;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import noNamespace.ImageDocument;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs that go through the USB radio, through the program's USB radio service as the main
 * window joins it, against the dongle stand-in and the hub and locks behind it.
 */
class UsbRadioCommunicationServiceTest {

    /**
     * Static so the once-per-class setup and teardown can open and close its data link.
     */
    private static final UsbRadioCommunicationService SERVICE = new UsbRadioCommunicationService();

    @BeforeAll
    static void connectRadio() throws Exception {
        // The order matters: the lines are started and the installation opened before the link is
        // opened on the dongle, and the radio is reset before any scan.
        SerialLines.start();
        SerialLines.openInstallation();
        SERVICE.openDataLink(SerialLines.DONGLE);
        SERVICE.resetUsbRadio();
    }

    @AfterAll
    static void disconnectRadio() {
        SERVICE.closeDataLink();
    }

    @Test
    void scanFindsTheHubs() throws Exception {
        // Two hubs answer the scan; SerialLines picks out the RS485 one, whose PAN id is checked.
        List<ComHub> hubs = SERVICE.performScan(ListenerProxy.NULL, false);
        assertEquals(2, hubs.size());
        assertEquals(0x4150, SerialLines.rs485Hub(hubs).getPanId().getAddress().toInt());
    }

    @Test
    void hubDetailsAreRead() throws Exception {
        ComHub hub = detailedHub();
        assertEquals("3.2.10", hub.getFirmwareVersion().getApCmdFwVersion().toString());
        assertEquals(1, hub.getPairedLocks().size());
    }

    @Test
    void lockParametersWrittenByTheUpdateStepAreReadBack() throws Exception {
        OnlineLock lock = onlineLock();
        // The update writes the location, and a separate session operation then reads it back from
        // the lock, not from the object.
        assertTrue(SERVICE.updateDevice(lock, update(new UpdatePhysicalLocationCommand(new ApCmdPhyLoc("Main entrance"))), ListenerProxy.NULL).containsNoFailures());
        assertEquals("Main entrance", SERVICE.executeOperation(lock, ListenerProxy.NULL,
                (OnlineLockSession session, ProgressListener progress) -> session.retrievePhysicalLocation()).toString());
    }

    @Test
    void deviceInformationOfTheHubAndTheLockIsWritten() throws Exception {
        ComHub hub = detailedHub();
        // Each device type formats its own fields: the hub text holds the EAC remote unlock time
        // and the lock text holds the energy alarm limit.
        assertTrue(SERVICE.retrieveDeviceSystemInformation(hub, ListenerProxy.NULL).toFormattedString().contains("EAC remote unlock time: "));
        assertTrue(SERVICE.retrieveDeviceSystemInformation(hub.getPairedLocks().get(0), ListenerProxy.NULL).toFormattedString().contains("Energy alarm limit: "));
    }

    @Test
    void hubInformationShowsWhetherTheHubHoldsAnOemCode() throws Exception {
        ComHub hub = detailedHub();
        // A non-zero code and then zero, so both translated messages are checked, and the hub is
        // left holding no code.
        for (long oemCode : new long[]{0x2A, 0}) {
            // The parameter is written by a raw session send; the operation returns null because
            // only the write matters.
            SERVICE.executeOperation(hub, ListenerProxy.NULL, (ComHubSession session, ProgressListener progress) -> {
                session.send(LegacyParamId.APCMD_PARAMID_CONF_EAC_OEM_FLASH_PARAM_A, new ApCmdU32(oemCode));
                return null;
            });
            assertTrue(SERVICE.retrieveDeviceSystemInformation(hub, ListenerProxy.NULL).toFormattedString()
                    .contains(ResourceBundlePAP.TRANSLATOR.translate(oemCode == 0 ? "oem.code-not-used" : "oem.code-used")));
        }
    }

    @Test
    void aRebootTheHubAsksForFollowsItsUpdate() throws Exception {
        ComHub hub = detailedHub();
        // After the update the reboot configuration set here no longer holds, and it reads as
        // unknown.
        hub.setRebootConfiguration(RebootConfiguration.DEFAULT);
        assertTrue(SERVICE.updateDevice(hub, update(new UpdatePhysicalLocationCommand(new ApCmdPhyLoc("Hall"))), ListenerProxy.NULL).containsNoFailures());
        assertTrue(hub.getRebootConfiguration().isUnknown());
    }

    @Test
    void eventLogHoldsWhatTheLockRecorded() throws Exception {
        OnlineLock lock = onlineLock();
        // Resetting the counters is itself recorded, so the newest log entry must be the
        // diagnostics-reset event.
        SERVICE.resetDiagnosticCounters(lock, ListenerProxy.NULL);
        DeviceEventLog log = SERVICE.retrieveEventLog(lock, ListenerProxy.NULL);
        assertEquals(LockEventCode.EventCode.DIAGNOSTICS_RESET_EV, log.getEntries().get(log.size() - 1).getEventCode().getCode());
    }

    @Test
    void lockIsUnpairedFromTheHubAndPairsAgain() throws Exception {
        ComHub hub = detailedHub();
        // The paired list is refreshed after the unpair (0 locks), and again after pairing mode is
        // enabled (1 lock), leaving the hub as the other tests expect.
        SERVICE.updateDevice(hub, update(new UnpairLockCommand(hub.getPairedLocks().get(0))), ListenerProxy.NULL);
        SERVICE.updatePairedLocks(hub, ListenerProxy.NULL);
        assertEquals(0, hub.getPairedLocks().size());
        SERVICE.enablePairingMode(hub, ListenerProxy.NULL);
        SERVICE.updatePairedLocks(hub, ListenerProxy.NULL);
        assertEquals(1, hub.getPairedLocks().size());
    }

    @Test
    void offlineLockPairsWithTheRadioAndIsUnpaired() throws Exception {
        OfflineLock lock = SERVICE.connectToOfflineLock(ListenerProxy.NULL, new ApCmdChannelMask(ApCmdChannel.CH_11));
        assertFalse(lock.getUhfAddress().isUnknown());
        assertEquals("00:17:7A:01:00:00:30:01", lock.getUhfMacAddress().toString());
        // Unpairs every offline lock so later tests start with none paired to the radio.
        SERVICE.unpairAllOfflineLocks();
    }

    @Test
    void channelMaskAndSecurityModeAreChanged() throws Exception {
        ComHub hub = detailedHub();
        // After the mask of channels 20 and 25 is written, the hub reports channel 20 as active.
        assertTrue(SERVICE.updateDevice(hub, update(new UpdateDeviceChannelMaskCommand(new ApCmdChannelMask(ApCmdChannel.CH_20, ApCmdChannel.CH_25))), ListenerProxy.NULL).containsNoFailures());
        assertEquals(ApCmdChannel.CH_20, hub.getActiveChannel());
        assertTrue(SERVICE.updateDevice(hub, update(new UpdateSecurityModeCommand(ApCmdSecurityMode.APCMD_SECMODE_MANUFACTURE)), ListenerProxy.NULL).containsNoFailures());
        // the next session starts in the mode set; the hub is left in customer mode again
        assertTrue(SERVICE.updateDevice(hub, update(new UpdateSecurityModeCommand(ApCmdSecurityMode.APCMD_SECMODE_CUSTOMER)), ListenerProxy.NULL).containsNoFailures());
        // The hub object reflects the last mode written.
        assertEquals(ApCmdSecurityMode.APCMD_SECMODE_CUSTOMER, hub.getSecurityMode());
    }

    @Test
    void firmwareImageIsUploadedAndACorruptedOneRefused() throws Exception {
        OnlineLock lock = onlineLock();
        // The intact image uploads; the corrupted one fails its CRC check and is refused with a
        // ServiceException.
        SERVICE.upgradeFirmware(lock, firmwareImage(false), ListenerProxy.NULL);
        FirmwareImage corrupted = firmwareImage(true);
        assertThrows(ServiceException.class, () -> SERVICE.upgradeFirmware(lock, corrupted, ListenerProxy.NULL));
    }

    @Test
    void ipHubAddressIsWrittenAndReadBack() throws Exception {
        ApCmdIpAddress address = new ApCmdIpAddress(new ApCmdU8(127), new ApCmdU8(0), new ApCmdU8(0), new ApCmdU8(2));
        assertTrue(SERVICE.updateDevice(ipHub(), update(new UpdateIpHubAddressCommand(address)), ListenerProxy.NULL).containsNoFailures());
        // ipHub rescans and rereads details, so the address comes from the hub and not from the
        // object updated above.
        assertEquals("127.0.0.2", ipHub().getIpAddress().toString());
    }

    /** The hub takes the file over TFTP at its address after a reboot; the program's operation then waits a minute for it. */
    @Test
    void ipHubRunsTheFirmwareFileSentToIt(@TempDir Path directory) throws Exception {
        // The firmware file holds its version and an image of 1600 hex characters,
        // "0123456789ABCDEF" repeated 100 times.
        Path file = directory.resolve("iphub-4.1.12.fw");
        Files.writeString(file, "<fwfile><version>4.1.12</version><image>" + "0123456789ABCDEF".repeat(100) + "</image></fwfile>");
        SERVICE.upgradeFirmwareForIpHub(ipHub(), ListenerProxy.NULL, file.toFile());
        // A fresh scan must now report the version written in the file.
        assertEquals("4.1.12", ipHub().getFirmwareVersion().getApCmdFwVersion().toString());
    }

    private static DeviceUpdate update(UpdateCommand command) {
        // The update targets only the device passed to updateDevice and carries a single command.
        DeviceUpdate update = DeviceUpdate.createForProvidedDeviceOnly();
        update.addCommand(command);
        return update;
    }

    private static ComHub detailedHub() throws Exception {
        // The scan is run with its flag set to true; the RS485 hub is picked out and its details
        // are read.
        return details(SerialLines.rs485Hub(SERVICE.performScan(ListenerProxy.NULL, true)));
    }

    private static IPComHub ipHub() throws Exception {
        List<ComHub> hubs = SERVICE.performScan(ListenerProxy.NULL, true);
        // Relies on the scan finding exactly two hubs: once the RS485 hub is removed, the
        // remaining one is cast to the IP hub.
        hubs.remove(SerialLines.rs485Hub(hubs));
        return (IPComHub) details(hubs.get(0));
    }

    private static ComHub details(ComHub hub) throws Exception {
        // The hub is passed in a modifiable ArrayList rather than the immutable List.of; the first
        // entry of the result is the detailed hub.
        return SERVICE.retrieveDetailInfoFromComHubs(ListenerProxy.NULL, new ArrayList<>(List.of(hub))).get(0);
    }

    private static OnlineLock onlineLock() throws Exception {
        // The first lock paired to the detailed RS485 hub.
        return detailedHub().getPairedLocks().get(0);
    }

    /**
     * A firmware image of version 3.3.1, one block of 80 bytes in parts of 32, starting with the
     * version record (as the stand-in's images do); corrupted, one byte differs from its CRC.
     */
    private static FirmwareImage firmwareImage(boolean corrupted) throws Exception {
        // Filler bytes from i * 13 + 5, truncated to a byte, after which the first seven bytes are
        // overwritten with the version record.
        byte[] data = new byte[80];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 13 + 5);
        }
        System.arraycopy(new byte[]{0, 0, 3, 3, 0, 1, 0}, 0, data, 0, 7);
        // The CRC is taken before corruption, so flipping the low bit of byte 40 makes the data
        // disagree with the CRC the image declares.
        int crc = new CRC16(data).getChecksum();
        if (corrupted) {
            data[40] ^= 1;
        }
        StringBuilder parts = new StringBuilder();
        // Two hex digits per byte, with a colon before bytes 32 and 64, so 80 bytes become parts
        // of 32, 32 and 16.
        for (int i = 0; i < data.length; i++) {
            parts.append(i > 0 && i % 32 == 0 ? ":" : "").append(String.format("%02X", data[i]));
        }
        // The block size of 32 and the length of 80 in the XML must match the parts built above.
        return new FirmwareImage(ImageDocument.Factory.parse("<image><firmwareType>2</firmwareType><majorVersion>3</majorVersion>"
                + "<minorVersion>3</minorVersion><buildNumber>1</buildNumber><blockSize>32</blockSize><totalLength>80</totalLength>"
                + "<block><crc>" + crc + "</crc><startAddress>4096</startAddress><totalLength>80</totalLength>"
                + "<totalBlockDataLength>80</totalBlockDataLength><blockData>" + parts + "</blockData></block></image>").getImage());
    }
}
