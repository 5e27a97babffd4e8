package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ComPort;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEncKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSid;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommandSensitiveStringDataWrapper;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import noNamespace.AperioInstallationDocument;
import noNamespace.EncryptionKeysDocument;
import standin.dongle.UsbRadioDongle;

/**
 * The serial lines of the tests, made once a test run with socat as the README makes the
 * dongle's line: COM7 with the dongle stand-in on its other end (its devices with the keys of KEY_FILE), COM8 with nothing on it, COM9 with
 * a dongle on a noisy line. NRJavaSerial learns their names when it first loads.
 */
public final class SerialLines {

    public static final ComPort DONGLE = ComPort.fromName("COM7");
    public static final ComPort NOTHING = ComPort.fromName("COM8");
    public static final ComPort NOISY_DONGLE = ComPort.fromName("COM9");
    /** The key file of the tests' installation; the devices behind the dongle of COM7 have its keys. */
    public static final File KEY_FILE = new File("src/test/resources/installation-keys.xml");

    private static final List<Process> SOCATS = new ArrayList<>();
    private static boolean started;

    private SerialLines() {
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        Runtime.getRuntime().addShutdownHook(new Thread(() -> SOCATS.forEach(Process::destroy)));
        System.setProperty("gnu.io.rxtx.SerialPorts", "COM7:COM8:COM9");
        UsbRadioDongle.start(line("COM7"), KEY_FILE, 0);
        line("COM8");
        UsbRadioDongle.start(line("COM9"), null, 2);
    }

    /** The keys of KEY_FILE, as the program reads them from an installation's key file. */
    public static AperioSecurityKeysWrapper keys() throws Exception {
        EncryptionKeysDocument.EncryptionKeys keys = AperioInstallationDocument.Factory.parse(KEY_FILE).getAperioInstallation().getEncryptionKeys();
        return new AperioSecurityKeysWrapper(new ApCmdEncKey(new ReadAperioCommandSensitiveStringDataWrapper(keys.getEnk())),
                new ApCmdSid(new ReadAperioCommandSensitiveStringDataWrapper(keys.getSid())));
    }

    /** Makes the pseudo-terminal pair NAME (the program's end) and NAME.dongle. */
    private static File line(String name) throws IOException, InterruptedException {
        File dongleEnd = new File(name + ".dongle");
        SOCATS.add(new ProcessBuilder("socat", "pty,raw,echo=0,link=" + name, "pty,raw,echo=0,link=" + dongleEnd)
                .inheritIO().start());
        for (int i = 0; i < 100 && !(dongleEnd.exists() && new File(name).exists()); i++) {
            Thread.sleep(20);
        }
        return dongleEnd;
    }
}
