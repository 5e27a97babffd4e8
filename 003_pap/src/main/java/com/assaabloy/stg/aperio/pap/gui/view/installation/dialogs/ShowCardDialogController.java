/*
 * Shows the show-card dialog while the system waits for a lock activation, with a countdown ticker
 * over the dialog's panel running on its own thread for the wait time. Both the timeout and the
 * lock-responded callbacks end the wait through doneWaitingForLockActivation. That method stops
 * the ticker and disposes the dialog if it is visible.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.control.ProgressTicker;
import com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs.showcard.ShowCardDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.LockActivationListener;
import com.assaabloy.stg.aperio.pap.util.Sleeper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import java.awt.Window;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ShowCardDialogController implements LockActivationListener {

    private static final Log LOGGER = LogFactory.getLog(ShowCardDialogController.class);

    private final ShowCardDialog showCardDialog;

    /**
     * Replaced on each start and null until the first one; only the latest ticker is kept, so an
     * earlier one still running is not stopped by done.
     */
    private ProgressTicker showCardDialogCountdownTicker;

    public ShowCardDialogController(final Window parentWindow) {
        showCardDialog = new ShowCardDialog(parentWindow);
    }

    @Override
    public void startWaitingForLockActivation(final TimeWrapper timeToWait, final Sleeper sleeper) {
        LOGGER.debug("Showing the \"show card dialog\". Time to wait for lock activation: " + timeToWait);
        DialogControllerUtils.showDialog(showCardDialog);

        showCardDialogCountdownTicker = new ProgressTicker(timeToWait, sleeper, showCardDialog.getPanel());
        // The countdown runs on a new named thread, so the calling thread is not blocked while the
        // ticker advances.
        new Thread(showCardDialogCountdownTicker, "Show card countdown").start();
    }

    @Override
    public void doneWaitingForLockActivation() {
        LOGGER.debug("Done waiting for lock activation");

        // Guards against a done, timeout or response callback that arrives before any start.
        if (showCardDialogCountdownTicker != null) {
            showCardDialogCountdownTicker.stop();
        }

        DialogControllerUtils.disposeDialogIfVisible(showCardDialog);
    }

    @Override
    public void lockActivationTimedOut(final Device<?> device) {
        LOGGER.debug("Lock activation waiting timed out");
        doneWaitingForLockActivation();
    }

    @Override
    public void lockResponded() {
        LOGGER.debug("Lock responded before activation waiting timed out");
        doneWaitingForLockActivation();
    }
}
