/*
 * Builds the wizard page that sets the security mode of a selected device and chooses which of two
 * item controllers edits it. The constructor calls createItemController before the superclass
 * constructor runs, so the choice is fixed once per descriptor and uses the device's security mode
 * at that moment. The page is shown only for the three listed device kinds.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryption;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;

public class OnlineEncryptionConfigurationWizardPanelDescriptor
    extends CommonEncryptionConfigurationItemControllerWizardPanelDescriptor
{

    public OnlineEncryptionConfigurationWizardPanelDescriptor(
        final ConfigurationWizardController<?> controller) throws ServiceException
    {
        super(controller, createItemController(controller));
    }

    /**
     * Returns the include-button controller when shouldUseDeviceAware accepts the device, and the
     * plain online controller otherwise. Both start from the device's current security mode.
     */
    private static ConfigurationItemController createItemController(
        final ConfigurationWizardController<?> controller) throws ServiceException
    {
        return shouldUseDeviceAware(controller.getDevice())
            ? new OnlineEncryptionIncludeButtonConfigurationItemController(
                controller.getDevice().getSecurityMode())
            : new OnlineEncryptionConfigurationItemController(
                controller.getDevice().getSecurityMode());
    }

    @Override
    public WizardPanelDisplayConditionBuilder createDisplayConditions()
    {
        return new WizardPanelDisplayConditionBuilder()
            .addDeviceDisplayCondition(getSelectedDevice(), DeviceCompatibility.COMHUB,
                DeviceCompatibility.IP_COMHUB, DeviceCompatibility.ONLINE_LOCK);
    }
}
