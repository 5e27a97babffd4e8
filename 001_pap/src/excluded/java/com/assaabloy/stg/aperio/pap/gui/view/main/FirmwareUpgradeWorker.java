/*
 * Runs the firmware programmer off the UI thread and maps its exit code to a user-visible outcome.
 * runInBackground starts the process through FirmwareUpgrade and blocks until it exits, returning
 * the exit code. handleResult then closes the progress panel and reads that code through the
 * TriBee1 or TriBee2 result table. Success shows an information dialog with the stick and both
 * versions; failure is logged and shown as an error dialog.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.RadioCommunicationSwingWorker;
import com.assaabloy.stg.aperio.pap.service.ComHubService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;

import org.tinylog.Logger;

public final class FirmwareUpgradeWorker extends RadioCommunicationSwingWorker {
    private static final String resultTitleKey = "usb.radio.stick.version.upgrade.result.title";

    private final UsefulWindowUtils dialogs;
    private final FirmwareUpgrade upgrade;
    private final DialogPanel progressPanel;

    public FirmwareUpgradeWorker(UsefulWindowUtils dialogs, ComHubService usbRadioService,
            FirmwareUpgrade upgrade, DialogPanel progressPanel) {
        super(dialogs, usbRadioService);
        this.dialogs = dialogs;
        this.upgrade = upgrade;
        this.progressPanel = progressPanel;
    }


    @Override
    protected Object runInBackground() throws ServiceException, InvocationTargetException, InterruptedException, IOException {
        // The boxed exit code becomes the worker's result, which handleResult later casts back to
        // Integer.
        return blockedMessage();
    }

    protected Integer blockedMessage() throws IOException, InterruptedException {
            final Process process = upgrade.startUpgrade();
            // waitFor blocks this background thread until the programmer exits and throws
            // InterruptedException if the thread is interrupted first.
            return process.waitFor();
    }

    private static UpgradeResult toResult(FirmwareUpgrade upgrade, Integer result) {
        // The same numeric exit code means different things per stick generation, so the table is
        // chosen by isBootloaderMode.
        return upgrade.isBootloaderMode() ? Tribee2UpgradeResult.fromExitCode(result) : Tribee1UpgradeResult.fromExitCode(result);
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {

        // The progress panel closes before any result dialog, on success and failure alike.
        progressPanel.close();

        final UpgradeResult result = toResult(upgrade, (Integer) getResult());
        showResult(upgrade, result);

    }

    private void showResult(FirmwareUpgrade upgrade, UpgradeResult result) {
        if (result.isSuccessful()) {
            dialogs.showInformation(
                    "usb.radio.stick.version.upgrade.result.ok",
                    resultTitleKey, upgrade.getStick(), upgrade.getCurrentVersion(),
                    upgrade.getTargetVersion());
        } else {
            Logger.error(() -> "Unsuccessful USB stick " + upgrade.getStick() + " firmware upgrade from " +
                    upgrade.getCurrentVersion() + " to " + upgrade.getTargetVersion() + ", error code " + result);
            dialogs.showErrorMessage(
                    result.getMessageKey(),
                    resultTitleKey);
        }
    }

    @Override
    public String toString() {
        return "UsbRadioFirmwareUpgradeSwingWorker";
    }
}
