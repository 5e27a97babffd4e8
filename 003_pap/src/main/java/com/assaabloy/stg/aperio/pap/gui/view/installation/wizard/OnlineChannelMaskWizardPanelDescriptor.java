/*
 * Defines the wizard page for a device's channel mask. A static helper builds the page's single
 * item controller from the controller's device, and that happens before the superclass constructor
 * runs. The page carries a display condition tied to the selected device and three device
 * compatibilities.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;

import java.util.Collections;
import java.util.List;

/**
 * Online wizard page descriptor for the channel mask.
 */
class OnlineChannelMaskWizardPanelDescriptor extends ConfigurationItemControllerWizardPanelDescriptor {

    private static final String IDENTIFIER = "ONLINE_CHANNEL_MASK_WIZARD_PANEL";

    /**
     * Wraps the device's channel mask in a one-element list. When shouldUseDeviceAware accepts the
     * device, the include-button controller is used; otherwise the plain channel mask controller
     * is used. Both branches call getDevice again, so the device is read twice.
     */
    private static List<ConfigurationItemController> createItemControllers(OnlineConfigurationWizardController controller)
            throws ServiceException {
        if (shouldUseDeviceAware(controller.getDevice())) {
            return Collections.singletonList(
                    new OnlineChannelMaskIncludeButtonConfigurationItemController(controller.getDevice().getChannelMask()));
        } else {
            return Collections.singletonList(
                    new OnlineChannelMaskConfigurationItemController(controller.getDevice().getChannelMask()));
        }
    }

    /**
     * The item list is built by a static method because nothing on this instance can be used
     * before super runs. A ServiceException from that step aborts construction.
     */
    OnlineChannelMaskWizardPanelDescriptor(OnlineConfigurationWizardController controller)
            throws ServiceException {
        super(
                IDENTIFIER,
                createItemControllers(controller),
                controller,
                "wizard.page.channel-mask.settings",
                "wizard.page.common-settings.description");
    }

    /**
     * Adds one device condition for the selected device, listing the COMHUB, IP_COMHUB and
     * ONLINE_LOCK compatibilities.
     */
    @Override
    public WizardPanelDisplayConditionBuilder createDisplayConditions() {
        return new WizardPanelDisplayConditionBuilder()
                .addDeviceDisplayCondition(
                    getSelectedDevice(),
                    DeviceCompatibility.COMHUB,
                    DeviceCompatibility.IP_COMHUB,
                    DeviceCompatibility.ONLINE_LOCK
            );
    }

}
