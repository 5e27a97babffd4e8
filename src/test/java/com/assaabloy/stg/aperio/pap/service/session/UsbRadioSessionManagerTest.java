package com.assaabloy.stg.aperio.pap.service.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.logs.DeviceEventLog;
import com.assaabloy.stg.aperio.pap.exception.service.ResponseValidationException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CommunicatorType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.SerialLines;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityModeRec;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.LockEventCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResultCollection;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceChannelMaskCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdatePhysicalLocationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.RetrieveDetailComHubInfoCommand;
import com.assaabloy.stg.aperio.pap.service.operations.UpdateDeviceOperation;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.crc.CRC16;

import noNamespace.ImageDocument;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs that go through the USB radio, as the program's session manager runs them against the
 * dongle stand-in and the hub and locks behind it.
 */
class UsbRadioSessionManagerTest {

    private static final UsbRadioSessionManager MANAGER = new UsbRadioSessionManager();
    private static final UsbRadioSession RADIO = MANAGER.getUsbRadioSession();
    private static AperioSecurityKeysWrapper keys;

    @BeforeAll
    static void openRadio() throws Exception {
        SerialLines.start();
        keys = SerialLines.keys();
        RADIO.open(SerialLines.DONGLE);
        RADIO.resetUsbRadio();
    }

    @AfterAll
    static void closeRadio() {
        RADIO.closeDataLink();
    }

    @Test
    void scanFindsTheHub() throws Exception {
        ComHub hub = scan();
        assertEquals(0x4150, hub.getPanId().getAddress().toInt());
    }

    @Test
    void hubDetailsAreRead() throws Exception {
        ComHub hub = detailedHub();
        assertEquals("3.2.10", hub.getFirmwareVersion().getApCmdFwVersion().toString());
        assertEquals(1, hub.getPairedLocks().size());
    }

    @Test
    void lockParametersWrittenByTheUpdateStepAreReadBack() throws Exception {
        DeviceUpdate update = DeviceUpdate.createForProvidedDeviceOnly();
        update.addCommand(new UpdatePhysicalLocationCommand(new ApCmdPhyLoc("Main entrance")));
        OnlineLockSession session = MANAGER.startOnlineLockSession(onlineLock(), keys, ListenerProxy.NULL);
        try {
            new UpdateDeviceOperation<OnlineLockSession>(update, new UpdateCommandResultCollection()).execute(session, ListenerProxy.NULL);
            assertEquals("Main entrance", session.retrievePhysicalLocation().toString());
        } finally {
            MANAGER.stopOnlineDeviceSession(session);
        }
    }

    @Test
    void eventLogHoldsWhatTheLockRecorded() throws Exception {
        OnlineLockSession session = MANAGER.startOnlineLockSession(onlineLock(), keys, ListenerProxy.NULL);
        try {
            session.resetSystem(ApCmdReset.APCMD_RESET_PARAM_COUNTERS);
            DeviceEventLog log = session.retrieveEventLog(ListenerProxy.NULL);
            assertEquals(LockEventCode.EventCode.DIAGNOSTICS_RESET_EV, log.getEntries().get(log.size() - 1).getEventCode().getCode());
        } finally {
            MANAGER.stopOnlineDeviceSession(session);
        }
    }

    @Test
    void lockIsUnpairedFromTheHubAndPairsAgain() throws Exception {
        ComHub hub = detailedHub();
        ComHubSession session = MANAGER.startComHubSession(hub, keys, ListenerProxy.NULL);
        try {
            session.unpair(hub.getPairedLocks().get(0));
            session.updatePairedLocks();
            assertEquals(0, hub.getPairedLocks().size());
            session.enablePairingMode();
            session.updatePairedLocks();
            assertEquals(1, hub.getPairedLocks().size());
        } finally {
            MANAGER.stopOnlineDeviceSession(session);
        }
    }

    @Test
    void offlineLockPairsWithTheRadioAndIsUnpaired() throws Exception {
        RADIO.changeChannelMask(new ApCmdChannelMask(ApCmdChannel.CH_11), CommunicatorType.CONFIGURATOR_COORDINATOR);
        OfflineLockSession session = MANAGER.startOfflineLockSession(new OfflineLock(), keys, ListenerProxy.NULL);
        MANAGER.stopOfflineLockSession(session);
        assertEquals(1, RADIO.retrieveInformationAboutPairedLocks().size());
        RADIO.unpairAllOfflineLocks();
        assertEquals(0, RADIO.retrieveInformationAboutPairedLocks().size());
    }

    @Test
    void channelMaskAndSecurityModeAreChanged() throws Exception {
        ComHub hub = detailedHub();
        ComHubSession session = MANAGER.startComHubSession(hub, keys, ListenerProxy.NULL);
        try {
            session.executeUpdateCommand(new UpdateDeviceChannelMaskCommand(new ApCmdChannelMask(ApCmdChannel.CH_20, ApCmdChannel.CH_25)));
            assertEquals(ApCmdChannel.CH_20, session.retrieveActiveChannel());
            setSecurityMode(session, ApCmdSecurityMode.APCMD_SECMODE_MANUFACTURE, AperioSecurityKeysWrapper.MANUFACTURER_KEY);
        } finally {
            MANAGER.stopOnlineDeviceSession(session);
        }
        // the next session starts in the mode set; the hub is left in customer mode again
        session = MANAGER.startComHubSession(hub, keys, ListenerProxy.NULL);
        try {
            setSecurityMode(session, ApCmdSecurityMode.APCMD_SECMODE_CUSTOMER, keys);
        } finally {
            MANAGER.stopOnlineDeviceSession(session);
        }
    }

    @Test
    void firmwareImageIsUploadedAndACorruptedOneRefused() throws Exception {
        OnlineLockSession session = MANAGER.startOnlineLockSession(onlineLock(), keys, ListenerProxy.NULL);
        try {
            session.upgradeFirmware(firmwareImage(false), ListenerProxy.NULL);
            FirmwareImage corrupted = firmwareImage(true);
            assertThrows(ResponseValidationException.class, () -> session.upgradeFirmware(corrupted, ListenerProxy.NULL));
        } finally {
            MANAGER.stopOnlineDeviceSession(session);
        }
    }

    private static void setSecurityMode(ComHubSession session, ApCmdSecurityMode mode, AperioSecurityKeysWrapper modeKeys) throws Exception {
        session.setSecurityMode(new ApCmdSecurityModeRec(mode, modeKeys.getSecureIdentifier(), modeKeys.getEncryptionKey()));
        session.getDevice().setSecurityMode(mode);
    }

    private static ComHub scan() throws Exception {
        return RADIO.performScanAllChannels(ListenerProxy.NULL, true).get(0);
    }

    private static ComHub detailedHub() throws Exception {
        ComHubSession session = MANAGER.startComHubSession(scan(), keys, ListenerProxy.NULL);
        try {
            RetrieveDetailComHubInfoCommand details = new RetrieveDetailComHubInfoCommand();
            session.executeUpdateCommand(details);
            return details.getUpdatedComHub();
        } finally {
            MANAGER.stopOnlineDeviceSession(session);
        }
    }

    private static OnlineLock onlineLock() throws Exception {
        return detailedHub().getPairedLocks().get(0);
    }

    /** A firmware image of one block of 80 bytes in parts of 32; corrupted, one byte differs from its CRC. */
    private static FirmwareImage firmwareImage(boolean corrupted) throws Exception {
        byte[] data = new byte[80];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 13 + 5);
        }
        int crc = new CRC16(data).getChecksum();
        if (corrupted) {
            data[40] ^= 1;
        }
        StringBuilder parts = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            parts.append(i > 0 && i % 32 == 0 ? ":" : "").append(String.format("%02X", data[i]));
        }
        return new FirmwareImage(ImageDocument.Factory.parse("<image><firmwareType>2</firmwareType><majorVersion>3</majorVersion>"
                + "<minorVersion>3</minorVersion><buildNumber>1</buildNumber><blockSize>32</blockSize><totalLength>80</totalLength>"
                + "<block><crc>" + crc + "</crc><startAddress>4096</startAddress><totalLength>80</totalLength>"
                + "<totalBlockDataLength>80</totalBlockDataLength><blockData>" + parts + "</blockData></block></image>").getImage());
    }
}
