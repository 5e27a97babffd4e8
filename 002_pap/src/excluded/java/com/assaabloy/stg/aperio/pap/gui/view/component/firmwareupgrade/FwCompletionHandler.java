package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import java.awt.Toolkit;

/**
 * Firmware completion handler.
 */
abstract class FwCompletionHandler implements FwUpgradeHandler {

    private final ImageListView view;

    /*
     * Instantiation:
     */

    FwCompletionHandler(ImageListView view) {
        this.view = view;
    }

    /*
     * Getters:
     */

    ImageListView getView() {
        return view;
    }

    /*
     * Utility:
     */

    @Override
    public void onFinished() {
        setStateAndBeep(ButtonLabel.DONE);
        view.finishUpgrade();
        view.updateControls();
    }

    /**
     * Sets the new button label, enables the button and beeps.
     */
    void setStateAndBeep(ButtonLabel s) {
        view.setButtonLabel(s);
        // The button is enabled whatever its earlier state, so the user can always act on the new
        // label.
        view.setButtonEnabled(true);
        Toolkit.getDefaultToolkit().beep();
    }

}
