/*
 * Wizard page showing the channel mask settings of an offline lock under a fixed panel name, with
 * the channel-mask settings title key and the common-settings description key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ChannelMaskPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OfflinePanelBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.model.PageModel;

class OfflineChannelMaskPage extends OfflinePanelBase {

    private static final String PANEL_NAME = "OFFLINE_CHANNEL_MASK_WIZARD_PANEL";

    OfflineChannelMaskPage(OfflineWizardPages panel) {
        super(PANEL_NAME, createChannelMaskPanel(panel), panel,
                "wizard.page.channel-mask.settings", "wizard.page.common-settings.description");
    }

    /**
     * Static because it runs inside the super constructor call, before the page exists; it picks
     * the alternate step when isAltMode is true and the standard one otherwise, each seeded with
     * the device's current channel mask.
     */
    private static ChannelMaskPanel createChannelMaskPanel(OfflineWizardPages panel) {
        if (isAltMode()) {
            return new ChannelMaskLockAltStep(panel.getDevice().getChannelMask());
        }
        return new ChannelMaskLockStep(panel.getDevice().getChannelMask());
    }

    @Override
    public PageModel buildPanelModel() {
        // The page model records this page's name with the offline lock type.
        return new PageModel().add(getPanelName(), LockType.OFFLINE_LOCK);
    }
}
