/*
 * Shows a wizard panel only when the given offline lock does not report isSoaaLock, reading the
 * flag fresh on every visibility check.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;

public class NotSoaaCondition implements WizardPanelDisplayCondition {

    private final OfflineLock offlineLock;

    public NotSoaaCondition(OfflineLock offlineLock) {
        this.offlineLock = offlineLock;
    }

    @Override
    public boolean shouldWizardPanelBeVisible() {
        return !offlineLock.isSoaaLock();
    }
}
