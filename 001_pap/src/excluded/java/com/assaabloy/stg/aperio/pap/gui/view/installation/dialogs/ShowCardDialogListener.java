/*
 * Shows an activation dialog with a countdown while the program waits for a lock to be activated.
 * A response or an event opens the dialog and starts a ProgressTicker on its own thread, using
 * either a timeout or a deadline. Connection, port change and disconnection all end the wait the
 * same way: onConnected stops the current ticker and hides the dialog.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs;

import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.control.ProgressTicker;
import com.assaabloy.stg.aperio.pap.gui.view.installation.activation.ActivateDeviceDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListener;

import java.awt.Window;

import org.tinylog.Logger;

public class ShowCardDialogListener implements RadioListener {
    private final ActivateDeviceDialog activateDialog;
    /**
     * Holds the most recently started countdown. It is null until the first response or event,
     * which is why onConnected checks it.
     */
    private ProgressTicker ticker;

    public ShowCardDialogListener(final Window window) {
        activateDialog = new ActivateDeviceDialog(window);
    }

    @Override
    public void onResponse(final TimeoutConfiguration timeout, final Sleeper sleeper) {
        Logger.debug(() -> "Showing the \"show card dialog\". Time to wait for lock activation: " + timeout.toDisplayString());
        DialogVisibility.show(activateDialog);
        ticker = new ProgressTicker(timeout, sleeper, activateDialog.getActivatePanel());
        // Runs on a separate named thread so the callback returns while the countdown updates the
        // activate panel.
        new Thread(ticker, "Show card countdown").start();
    }

    @Override
    public void onEvent(final TimeWrapper deadline, final Sleeper sleeper) {
        Logger.debug(() -> "Showing the \"show card dialog\". Time to wait for lock activation: " + deadline);
        DialogVisibility.show(activateDialog);
        // Same as onResponse, but the countdown runs to a fixed deadline rather than a timeout
        // length.
        ticker = new ProgressTicker(deadline, sleeper, activateDialog.getActivatePanel());
        new Thread(ticker, "Show card countdown").start();
    }

    @Override
    public void onConnected() {
        Logger.debug(() -> "Done waiting for lock activation");
        if (ticker != null) {
            ticker.stop();
        }
        DialogVisibility.hide(activateDialog);
    }

    @Override
    public void onPortChanged(final DeviceInfo device) {
        Logger.debug(() -> "Lock activation waiting timed out");
        // Delegates so that every end of the wait stops the ticker and hides the dialog in one
        // place.
        onConnected();
    }

    @Override
    public void onDisconnected() {
        Logger.debug(() -> "Lock responded before activation waiting timed out");
        onConnected();
    }
}
