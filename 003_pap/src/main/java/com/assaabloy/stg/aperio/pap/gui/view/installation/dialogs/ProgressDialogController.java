/*
 * Drives a progress dialog from activation callbacks. The dialog is shown before the operation
 * starts, its bar is updated on each progress event, and it is disposed after the end. An
 * activation timeout switches it to an error state that names the device. Every dialog change is
 * posted to the Swing event thread, so the callbacks may come from any thread.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.progress.ProgressDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.LockActivationAdapter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressEvent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;

import java.awt.Window;

import javax.swing.SwingUtilities;

public class ProgressDialogController extends LockActivationAdapter implements ProgressListener {

    private final ProgressDialog progressDialog;

    public ProgressDialogController(final String progressDialogTitle, final Window parentWindow) {
        progressDialog = new ProgressDialog(parentWindow, progressDialogTitle);
    }

    @Override
    public void beforeStart() {
        DialogControllerUtils.showDialog(progressDialog);
    }

    @Override
    public void onProgress(final ProgressEvent event) {
        // The queued task captures this event, and invokeLater runs tasks in order, so bar updates
        // are applied in arrival order.
        SwingUtilities.invokeLater(() -> progressDialog.updateProgressBar(event));
    }

    @Override
    public void afterEnd() {
        DialogControllerUtils.disposeDialogIfVisible(progressDialog);
    }

    /**
     * Completion needs no dialog change here; closing is handled by afterEnd.
     */
    @Override
    public void done() {
        // NOP
    }

    @Override
    public void lockActivationTimedOut(final Device<?> device) {
        SwingUtilities.invokeLater(() -> progressDialog.changeToErrorState(device.getName()));
    }
}
