/*
 * Wizard page for an offline lock's channel mask, built around one item that is picked when the
 * page is constructed and seeded from the device's current channel mask. The page's required
 * settings are a condition on the offline lock type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CompositeWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;

class ChannelMaskPage extends CompositeWizardPanel {

    private static final String PANEL_ID = "OFFLINE_CHANNEL_MASK_WIZARD_PANEL";

    ChannelMaskPage(OfflineWizardSteps wizard) {
        // The item comes from a static helper because Java does not allow instance methods to be
        // called before the super constructor runs. The two trailing strings are translation keys
        // that are passed on to CompositeWizardPanel.
        super(PANEL_ID, createPanel(wizard), wizard, "wizard.page.channel-mask.settings",
                "wizard.page.common-settings.description");
    }

    @Override
    public ConditionBuilder getRequiredSettings() {
        return new ConditionBuilder()
                .addLockTypeCondition(getPageCondition(), LockType.OFFLINE_LOCK);
    }

    /**
     * When the inherited isSupported() returns true, the page uses ChannelMaskPanel; otherwise it
     * uses LegacyChannelMaskPanel. Both receive the same getChannelMask() value from the wizard's
     * device.
     */
    private static ConfigurationPageItem createPanel(OfflineWizardSteps wizard) {
        if (isSupported()) {
            return new ChannelMaskPanel(wizard.getDevice().getChannelMask());
        }
        return new LegacyChannelMaskPanel(wizard.getDevice().getChannelMask());
    }
}
