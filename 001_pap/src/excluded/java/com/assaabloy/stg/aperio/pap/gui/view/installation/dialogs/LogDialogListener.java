/*
 * Shows a progress dialog while a radio operation runs, reacting to listener callbacks. Start and
 * completion show and hide it through DialogVisibility. Progress messages and port changes are
 * forwarded to the dialog on the Swing event thread.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs;

import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.view.installation.progress.ProgressDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.FormattedMessage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.NoOpRadioListener;

import java.awt.Window;

import javax.swing.SwingUtilities;

public class LogDialogListener extends NoOpRadioListener implements ComHubSelector {
    /**
     * Created once in the constructor and reused for every start and completion cycle.
     */
    private final ProgressDialog progressDialog;

    public LogDialogListener(final String title, final Window parent) {
        progressDialog = new ProgressDialog(parent, title);
    }

    @Override
    public void onStarted() {
        DialogVisibility.show(progressDialog);
    }

    @Override
    public void onProgress(FormattedMessage message) {
        // Posted to the event thread because the callback may arrive from another thread.
        SwingUtilities.invokeLater(() -> progressDialog.updateProgress(message));
    }

    @Override
    public void onCompleted() {
        DialogVisibility.hide(progressDialog);
    }

    @Override
    public void onIdle() {
        // Empty on purpose
    }

    @Override
    public void onPortChanged(final DeviceInfo info) {
        // Shows the timeout view using the firmware name of the new device.
        SwingUtilities.invokeLater(() -> progressDialog.showTimeout(info.getFirmwareName()));
    }
}
