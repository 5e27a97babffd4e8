/*
 * Launches the bundled Bootloader.exe with a device id and the firmware image file as its
 * arguments. The command line is fixed at construction, and each start() call spawns a new process
 * from it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.ApplicationVersion;

import java.io.File;
import java.io.IOException;

class UsbRadioFirmwareUpgradeProcessBuilder {

    private static final String FIRMWARE_PATH = "Tritech TriBee USB Firmware";

    public static final String FIRMWARE_FILE_PATH = FIRMWARE_PATH + File.separatorChar + "usbradio-" + ApplicationVersion.PAP_USB_FIRMWARE_VERSION + ".s19";

    private static final String FIRMWARE_EXE_PATH = FIRMWARE_PATH + File.separatorChar + "Bootloader.exe";

    private final ProcessBuilder processBuilder;

    UsbRadioFirmwareUpgradeProcessBuilder(String deviceId) {
        processBuilder = new ProcessBuilder(FIRMWARE_EXE_PATH, deviceId, FIRMWARE_FILE_PATH);
    }

    Process start() throws IOException {
        return processBuilder.start();
    }

}
