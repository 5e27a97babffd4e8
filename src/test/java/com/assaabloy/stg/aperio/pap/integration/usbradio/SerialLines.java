package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ComPort;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEncKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSid;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommandSensitiveStringDataWrapper;
import com.assaabloy.stg.aperio.pap.persistence.Repository;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.RetrieveDetailComHubInfoCommand;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.UsbRadioSessionManager;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import noNamespace.AperioInstallationDocument;
import noNamespace.EncryptionKeysDocument;
import standin.dongle.UsbRadioDongle;

/**
 * The serial lines of the tests, made once a test run with socat as the README makes the
 * dongle's line: DONGLE with the dongle stand-in on its other end (its devices with the keys of
 * KEY_FILE), NOTHING with nothing on it, NOISY_DONGLE with a dongle on a noisy line, CLOSING with
 * nothing on it, for a test to close (closeLine). NRJavaSerial
 * learns their names when it first loads; it locks ports by name for the whole machine, so each
 * test run takes numbers of its own.
 */
public final class SerialLines {

    /**
     * Each process gets four numbers: pid 12345 gives 100 + 12345 * 4 = 49480, so COM49480 to
     * COM49483. Pids that differ by a multiple of 30000 get the same block.
     */
    private static final int FIRST_PORT = 100 + (int) (ProcessHandle.current().pid() % 30000) * 4;
    public static final ComPort DONGLE = ComPort.fromName("COM" + FIRST_PORT);
    public static final ComPort NOTHING = ComPort.fromName("COM" + (FIRST_PORT + 1));
    public static final ComPort NOISY_DONGLE = ComPort.fromName("COM" + (FIRST_PORT + 2));
    public static final ComPort CLOSING = ComPort.fromName("COM" + (FIRST_PORT + 3));
    /** The key file of the tests' installation; the devices behind DONGLE have its keys. */
    public static final File KEY_FILE = new File("src/test/resources/installation-keys.xml");

    private static final List<Process> SOCATS = new ArrayList<>();
    private static boolean started;
    private static Process closing;

    private SerialLines() {
    }

    /**
     * Runs once per JVM, and later calls return at once. It is synchronized so that two tests
     * starting together make the lines only once.
     */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        // Without this hook the socat processes would outlive the JVM.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> SOCATS.forEach(Process::destroy)));
        // This must be set before NRJavaSerial first loads, since it reads the port names only
        // then. The names are joined by colons.
        System.setProperty("gnu.io.rxtx.SerialPorts", DONGLE.getName() + ":" + NOTHING.getName() + ":" + NOISY_DONGLE.getName() + ":" + CLOSING.getName());
        UsbRadioDongle.start(line(DONGLE.getName()), KEY_FILE, 0);
        line(NOTHING.getName());
        UsbRadioDongle.start(line(NOISY_DONGLE.getName()), null, 2);
        line(CLOSING.getName());
        // CLOSING's socat is the last one added, so this must stay right after line(CLOSING).
        closing = SOCATS.get(SOCATS.size() - 1);
    }

    /** Closes the line CLOSING (ends its socat), as a dongle pulled out closes its line. */
    public static void closeLine() {
        // Call only after start(); before that, closing is null.
        closing.destroy();
    }

    /** The keys of KEY_FILE, as the program reads them from an installation's key file. */
    public static AperioSecurityKeysWrapper keys() throws Exception {
        EncryptionKeysDocument.EncryptionKeys keys = AperioInstallationDocument.Factory.parse(KEY_FILE).getAperioInstallation().getEncryptionKeys();
        return new AperioSecurityKeysWrapper(new ApCmdEncKey(new ReadAperioCommandSensitiveStringDataWrapper(keys.getEnk())),
                new ApCmdSid(new ReadAperioCommandSensitiveStringDataWrapper(keys.getSid())));
    }

    /**
     * Opens a new installation holding the keys of KEY_FILE, as the program stores them when it
     * creates an installation from its key file.
     */
    public static void openInstallation() throws Exception {
        start();
        // The temp file is deleted at once, so only its unique path is used and
        // createOrLoadInstallation finds no file there.
        File installation = File.createTempFile("installation", ".pap");
        installation.delete();
        installation.deleteOnExit();
        Repository.getInstance().createOrLoadInstallation(installation, "Passw0rd1");
        // Stores KEY_FILE's keys so the session can use the keys the devices behind DONGLE have.
        StorageService.getInstance().addSecurityKeys(keys());
    }

    /** The first lock paired with the RS485 hub that a scan of the dongle stand-in finds. */
    public static OnlineLock onlineLock(UsbRadioSessionManager manager, AperioSecurityKeysWrapper keys) throws Exception {
        ComHubSession session = manager.startComHubSession(
                rs485Hub(manager.getUsbRadioSession().performScanAllChannels(ListenerProxy.NULL, true)), keys, ListenerProxy.NULL);
        try {
            RetrieveDetailComHubInfoCommand details = new RetrieveDetailComHubInfoCommand();
            session.executeUpdateCommand(details);
            // This throws if the hub has no paired lock. Either way, the session is stopped in the
            // finally block.
            return details.getUpdatedComHub().getPairedLocks().get(0);
        } finally {
            manager.stopOnlineDeviceSession(session);
        }
    }

    /** Of the hubs a scan found, the RS485 hub (PAN id 0x4150) with the online lock; the other is the IP hub. */
    public static ComHub rs485Hub(List<ComHub> hubs) {
        // Throws NoSuchElementException when no scanned hub has that PAN id.
        return hubs.stream().filter(hub -> hub.getPanId().getAddress().toInt() == 0x4150).findFirst().orElseThrow();
    }

    /** Makes the pseudo-terminal pair NAME (the program's end) and NAME.dongle. */
    private static File line(String name) throws IOException, InterruptedException {
        File dongleEnd = new File(name + ".dongle");
        // inheritIO sends socat's own errors to the test output.
        SOCATS.add(new ProcessBuilder("socat", "pty,raw,echo=0,link=" + name, "pty,raw,echo=0,link=" + dongleEnd)
                .inheritIO().start());
        // Waits up to 100 * 20 ms = 2 s for socat to create both links, and returns the path even
        // if they never appear.
        for (int i = 0; i < 100 && !(dongleEnd.exists() && new File(name).exists()); i++) {
            Thread.sleep(20);
        }
        return dongleEnd;
    }
}
