/*
 * Base for upgrade dialogs that report back to a FirmwareUpgradePanel; cancelling marks the state
 * DONE, re-enables controls, beeps, then shows the done view and clears progress.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import java.awt.Toolkit;

abstract class AbstractUpgradeDialog implements UpgradeProcessCallback {

    private final FirmwareUpgradePanel controller;

    AbstractUpgradeDialog(FirmwareUpgradePanel controller) {
        this.controller = controller;
    }

    FirmwareUpgradePanel getController() {
        return controller;
    }

    @Override
    public void cancel() {
        updateStatus(ButtonState.DONE);
        controller.showUpgradeDone();
        controller.resetProgress();
    }

    /**
     * Shared end-of-step signal: state first, then controls, then an audible beep.
     */
    void updateStatus(ButtonState buttonState) {
        controller.updateState(buttonState);
        controller.setControlsEnabled(true);
        Toolkit.getDefaultToolkit().beep();
    }

}
