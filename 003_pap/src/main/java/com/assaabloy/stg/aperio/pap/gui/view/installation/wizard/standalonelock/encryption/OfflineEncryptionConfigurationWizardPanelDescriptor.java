/*
 * Wizard panel descriptor for encryption in a standalone offline lock installation. It uses the
 * selected device to choose which item controller handles the step: the include-button variant
 * when shouldUseDeviceAware accepts the device, and the plain variant otherwise. Both are given
 * the device's current security mode. The panel is shown only for devices that match the offline
 * lock compatibility.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.encryption;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryption.CommonEncryptionConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.OfflineConfigurationWizardController;

/**
 * A wizard panel used for configuring offline encryption in a standalone lock installation.
 */
public class OfflineEncryptionConfigurationWizardPanelDescriptor
							extends CommonEncryptionConfigurationItemControllerWizardPanelDescriptor {
	
	public OfflineEncryptionConfigurationWizardPanelDescriptor(OfflineConfigurationWizardController controller) throws ServiceException {
		// The item controller is made by a static method because it must be ready before the
		// superclass constructor runs; a ServiceException while building it stops the descriptor
		// from being built.
		super(controller, createItemController(controller));
	}
	
	private static ConfigurationItemController createItemController(OfflineConfigurationWizardController controller) throws ServiceException {
		if (shouldUseDeviceAware(controller.getDevice())) {
			return new OfflineEncryptionIncludeButtonConfigurationItemController(
					controller.getDevice().getSecurityMode());
		}
		else {
			return new OfflineEncryptionConfigurationItemController(
					controller.getDevice().getSecurityMode());
		}
	}

	@Override
	public WizardPanelDisplayConditionBuilder createDisplayConditions() {
		// Display rule: the selected device must be compatible with an offline lock.
		return new WizardPanelDisplayConditionBuilder()
				.addDeviceDisplayCondition(getSelectedDevice(), DeviceCompatibility.OFFLINE_LOCK);
	}
}
