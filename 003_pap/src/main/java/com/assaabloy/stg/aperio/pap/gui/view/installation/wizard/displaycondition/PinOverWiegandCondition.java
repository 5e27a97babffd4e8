/*
 * Shows a wizard panel only when the ComHub's Wiegand keypad setting is not unknown, reading the
 * hub's current setting on each visibility check.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;

public class PinOverWiegandCondition implements WizardPanelDisplayCondition {

    private final ComHub comHub;

    public PinOverWiegandCondition(final ComHub comHub) {
        this.comHub = comHub;
    }

    @Override
    public boolean shouldWizardPanelBeVisible() {
        return !comHub.getWiegandKeypad().isUnknown();
    }
}
