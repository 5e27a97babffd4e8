/*
 * Builds the channel-mask wizard page for an offline lock. Before the base constructor runs, the
 * static factory picks one of two item controllers depending on shouldUseDeviceAware for the
 * selected device, and seeds either one with the lock's current channel mask. The page shows only
 * when the selected device matches the offline lock compatibility.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;

import java.util.Collections;
import java.util.List;

class OfflineLockChannelMaskWizardPanelDescriptor extends ConfigurationItemControllerWizardPanelDescriptor {
    private static final String IDENTIFIER = "OFFLINE_CHANNEL_MASK_WIZARD_PANEL";
    /**
     * Static because it runs inside the super call, before this instance exists. It returns a
     * one-element list, and the cast makes singletonList infer the interface type the base
     * expects.
     */
    private static List<ConfigurationItemController> createItemControllers(OfflineConfigurationWizardController controller) throws ServiceException {

        if(shouldUseDeviceAware(controller.getDevice()))
            return Collections.singletonList((ConfigurationItemController)new OfflineChannelMaskIncludeButtonConfigurationItemController(controller.getDevice().getChannelMask()));
        else
            return Collections.singletonList((ConfigurationItemController)new OfflineChannelMaskConfigurationItemController(controller.getDevice().getChannelMask()));

    }

    OfflineLockChannelMaskWizardPanelDescriptor(OfflineConfigurationWizardController controller) throws ServiceException {
        super(IDENTIFIER, createItemControllers(controller), controller,
                "wizard.page.channel-mask.settings", "wizard.page.common-settings.description");
    }

    @Override
    public WizardPanelDisplayConditionBuilder createDisplayConditions() {
        return new WizardPanelDisplayConditionBuilder()
                .addDeviceDisplayCondition(getSelectedDevice(), DeviceCompatibility.OFFLINE_LOCK);
    }
}
