/*
 * Runs an external bootloader executable to flash the bundled firmware file onto the USB radio,
 * passing the quoted device id of the port in use. upgrade() starts a Swing worker, which launches
 * the process and waits for its exit code, and then shows a modal progress dialog. When the worker
 * finishes, it closes that dialog and shows a success or error dialog chosen from the exit code as
 * mapped by BootLoaderExitCode.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.ApplicationVersion;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.installation.CommunicationSwingWorker;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ComPort;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class UsbRadioFirmwareUpgrader {

    private static final Log LOGGER = LogFactory.getLog(UsbRadioFirmwareUpgrader.class);
    private static final String FIRMWARE_PATH = "Tritech TriBee USB Firmware";
    /**
     * The path is relative to the working directory, and the file name carries the bundled
     * version, so the controller's existence check only finds the file for the expected version.
     */
    public static final String FIRMWARE_FILE_PATH = FIRMWARE_PATH + File.separatorChar + "usbradio-" + ApplicationVersion.PAP_USB_FIRMWARE_VERSION + ".s19";
    private static final String FIRMWARE_EXE_PATH = FIRMWARE_PATH + File.separatorChar + "Bootloader.exe";

    private final UsbRadioCommunicationService usbRadioCommunicationService;
    private final UsefulWindowUtils usefulWindowUtils;
    private final PapProcessBuilder processBuilder;
    private final UsbRadioFirmwareUpgradePanel usbRadioFirmwareUpgradePanel = new UsbRadioFirmwareUpgradePanel();

    UsbRadioFirmwareUpgrader(UsbRadioCommunicationService usbRadioCommunicationService, UsefulWindowUtils usefulWindowUtils, ComPort comPort) {
        this.usbRadioCommunicationService = usbRadioCommunicationService;
        this.usefulWindowUtils = usefulWindowUtils;
        // The device id is looked up once, at construction; the builder is then started by the
        // worker.
        this.processBuilder = new PapProcessBuilder(FIRMWARE_EXE_PATH, getDeviceIdForCurrentlyUsedComport(comPort), FIRMWARE_FILE_PATH);
    }

    private String getDeviceIdForCurrentlyUsedComport(ComPort comPort) {
        // Wrapped in literal double quotes before being passed as the bootloader's device
        // argument.
        String deviceId = "\"" + usbRadioCommunicationService.getDeviceIdForComPort(comPort) + "\"";
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Currently used USB device ID: " + deviceId);
        }
        return deviceId;
    }

    void upgrade() {
        // Starts the worker before showing the dialog, since a modal dialog can block this call
        // until the worker's result handler disposes it.
        new UpgradeWorker().execute();
        usefulWindowUtils.showModalDialogWithoutCloseOperation(usbRadioFirmwareUpgradePanel);
    }

    private final class UpgradeWorker extends CommunicationSwingWorker<BootLoaderExitCode> {
        private static final String RESULT_DIALOG_TITLE_TRANSLATION_KEY = "usb.radio.stick.version.upgrade.result.title";

        private UpgradeWorker() {
            super(usefulWindowUtils, usbRadioCommunicationService);
        }

        @Override
        protected BootLoaderExitCode communicate() throws IOException, InterruptedException {
            LOGGER.info("Starting USB radio fw upgrade.");
            // Runs off the event thread inside the worker; waitFor blocks until the bootloader
            // exits.
            Process process = processBuilder.start();
            return BootLoaderExitCode.getEnum(process.waitFor());
        }

        @Override
        protected void showResultInGui() throws ExecutionException, InterruptedException {
            // Closes the progress dialog before the result dialog is shown.
            usbRadioFirmwareUpgradePanel.disposeWindowAncestor();
            BootLoaderExitCode returnCode = getResult();
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Finished USB stick upgrade with the following return code: " + returnCode.getCode());
            }
            // Only code 0 counts as success; every other code is shown as an error with its own
            // message.
            if (returnCode == BootLoaderExitCode.OK) {
                usefulWindowUtils.showInformationDialog(returnCode.getTranslationKey(), RESULT_DIALOG_TITLE_TRANSLATION_KEY);
            } else {
                // Error text comes from StickUpgradeResult by numeric code, so this enum's own
                // translation key is used only for the success dialog.
                usefulWindowUtils.showErrorDialog(StickUpgradeResult.fromCode(returnCode.getCode()).getMessageKey(), RESULT_DIALOG_TITLE_TRANSLATION_KEY);
            }
        }

        @Override
        public String toString() {
            return "UsbRadioFirmwareUpgradeSwingWorker";
        }
    }


    /**
     * Bootloader process exit codes. A failure is shown with StickUpgradeResult's message for its
     * code; NOT_DEFINED's is the generic unknown-error text.
     */
    private enum BootLoaderExitCode {

        OK(0, "usb.radio.stick.version.upgrade.result.ok"),
        ALLOCATE_MEMORY_FAILED(1),
        FAILED_TO_OPEN_DEVICE(2, "usb.radio.stick.version.upgrade.result.failed_to_open_device"),
        FAILED_TO_SET_BAUDRATE(3),
        FAILED_TO_SET_DATACHARACTERISTICS(4),
        FAILED_TO_PERFORM_RESET(5),
        FAILED_TO_CALIBRATE_SPEED(6),
        FAILED_TO_PERFORM_FT_PURGE(7),
        FAILED_TO_READ_FIRST_BYTE_PROTOCOL_VERSION(8),
        FAILED_NUMBER_OF_BLOCKS(9),
        UNKNOWN_VERSION(10),
        FAILED_IMAGE_ON_S19(11),
        ERASE_SIZE_TO_LARGE(12),
        NO_ACK(13),
        FAILED_LENGTH_OR_ADDRESS(14),
        FAILED_WRITE_BLOCK(15),
        FAILED_TO_VERIFY_DATA(16),
        FAILED_TO_SCAN_LENGTH_OR_ADDRESS(17),
        FAILED_ADDRESS(18),
        FAILED_TO_READ_FROM_S19(19),
        CHECKSUM_ERROR(20),
        FAILED_TO_OPEN_S19(21),
        NOT_DEFINED(-1);

        private final int code;
        private final String translationKey;

        BootLoaderExitCode(int code) {
            // Codes without a specific key fall back to the generic unknown-error key.
            this(code, "usb.radio.stick.version.upgrade.result.unknown_error");
        }

        BootLoaderExitCode(int code, String translationKey) {
            this.code = code;
            this.translationKey = translationKey;
        }

        public int getCode() {
            return code;
        }

        public String getTranslationKey() {
            return translationKey;
        }

        /**
         * Linear search over all values; any unlisted exit code, such as 22 or -5, returns
         * NOT_DEFINED. Its code is -1, so -1 rather than the real exit code is logged and passed
         * on to StickUpgradeResult.
         */
        public static BootLoaderExitCode getEnum(int value) {
            for (BootLoaderExitCode theEnum : BootLoaderExitCode.values()) {
                if (value == theEnum.code) {
                    return theEnum;
                }
            }
            return NOT_DEFINED;
        }
    }
}
