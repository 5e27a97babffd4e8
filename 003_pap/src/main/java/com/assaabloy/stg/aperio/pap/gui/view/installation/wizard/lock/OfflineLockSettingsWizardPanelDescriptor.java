/*
 * Defines the settings page for offline locks. It builds a fixed list of four item controllers:
 * battery power alarm, offline locking parameters, card read indication and toggle mode. It hands
 * them to the shared lock settings base, with the translated word "lock" as the device type label.
 * The page's display condition accepts only a selected device that matches the offline lock
 * compatibility.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller.BatteryPowerAlarmConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller.CardReadIndicationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller.ToggleModeController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.OfflineParamLockingConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.OfflineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.Arrays;

public class OfflineLockSettingsWizardPanelDescriptor extends LockSettingsWizardPanelDescriptor {

	public OfflineLockSettingsWizardPanelDescriptor(final OfflineConfigurationWizardController controller) {
		// The order of this list is the order in which the item controllers reach the base. The
		// toggle mode controller is seeded from the device's permanent toggle mode value, so
		// controller.getDevice() is read here, during construction.
		super(
				"ADVANCED_OFFLINE_LOCK_SETTINGS_PANEL",
				Arrays.<ConfigurationItemController>asList(
						new BatteryPowerAlarmConfigurationItemController(HelpIDKey.BATTERY_CHECK_INTERVAL_OFFLINE),
						new OfflineParamLockingConfigurationItemController(),
						new CardReadIndicationItemController(HelpIDKey.CARD_READ_INDICATION_OFFLINE),
						new ToggleModeController(controller.getDevice().getApCmdPermanentToggleMode())),
				controller,
				ResourceBundlePAP.TRANSLATOR.translate("lock"));
	}

	@Override
	public WizardPanelDisplayConditionBuilder createDisplayConditions() {
		return new WizardPanelDisplayConditionBuilder()
				.addDeviceDisplayCondition(
					getSelectedDevice(),
					DeviceCompatibility.OFFLINE_LOCK);
	}

}
