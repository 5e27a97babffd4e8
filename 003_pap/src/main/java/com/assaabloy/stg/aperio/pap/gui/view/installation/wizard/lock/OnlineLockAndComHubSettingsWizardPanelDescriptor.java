/*
 * Assembles the second online settings page. Its list always starts with one status configuration
 * controller. Battery alarm and polling interval controllers follow only when the device is an
 * online lock that is not WDPS. The device-aware flag chooses between include-button variants,
 * which are seeded from values read off the lock, and plain variants built without device data.
 * The display condition accepts devices matching either the online lock or the COMHUB
 * compatibility.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller.BatteryPowerAlarmConfigurationIncludeButtonItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller.BatteryPowerAlarmConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller.PollingIntervalController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller.PollingIntervalIncludeButtonController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller.StatusConfigurationController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller.StatusIncludeButtonConfigurationController;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class OnlineLockAndComHubSettingsWizardPanelDescriptor extends LockSettingsWizardPanelDescriptor {

	public OnlineLockAndComHubSettingsWizardPanelDescriptor(final OnlineConfigurationWizardController controller) throws ServiceException {
		super(
				"SECOND_ADVANCED_LOCK_SETTINGS_PANEL",
				createConfigurationItemControllers(controller),
				controller,
				ResourceBundlePAP.TRANSLATOR.translate("device"));
	}

	/**
	 * The status entry is added first, so it heads the list in both modes. A ServiceException from
	 * reading device data propagates out of the constructor, and no page is built.
	 */
	private static List<ConfigurationItemController> createConfigurationItemControllers(final OnlineConfigurationWizardController controller) throws ServiceException {

		final List<ConfigurationItemController> itemControllers = new ArrayList<>();
		addStatusConfigurationItemController(itemControllers, controller);

		addItemControllersIfOnlineLock(controller, itemControllers);

		return itemControllers;
	}

	private static void addItemControllersIfOnlineLock(final OnlineConfigurationWizardController controller, final Collection<ConfigurationItemController> itemControllers) throws ServiceException {
		// Both checks must pass, so a device that is not an online lock, or a WDPS online lock,
		// keeps only the status entry. The && short-circuits, so getLock() is called only once the
		// device is known to be an online lock.
		if (DeviceHelper.isOnlineLock(controller.getDevice()) && !controller.getLock().isWdps()) {
			if (isDeviceAwareEnabled()) {
				addDeviceAwareItemControllers(itemControllers, controller);
			} else {
				addNonDeviceAwareItemControllers(itemControllers);
			}
		}
	}

	private static void addDeviceAwareItemControllers(final Collection<ConfigurationItemController> itemControllers, final OnlineConfigurationWizardController controller) throws ServiceException {
		final OnlineLock lock = controller.getLock();
		itemControllers.add(new BatteryPowerAlarmConfigurationIncludeButtonItemController(
				lock.getApCmdPowerAlarm(),
				HelpIDKey.BATTERY_CHECK_INTERVAL));
		// Polling interval is added only when the lock's rfif version supports that feature. A
		// lock without it gets just the battery alarm entry after the status entry.
		if (AperioFeature.POLLING_INTERVAL.isSupportedBy(lock.getRfifVersion())) {
			itemControllers.add(new PollingIntervalIncludeButtonController(lock.getApCmdPollingInterval()));
		}
	}

	/**
	 * Unlike the device-aware branch, these controllers take no device values, and this method
	 * declares no ServiceException.
	 */
	private static void addNonDeviceAwareItemControllers(final Collection<ConfigurationItemController> itemControllers) {
		itemControllers.add(new BatteryPowerAlarmConfigurationItemController(HelpIDKey.BATTERY_CHECK_INTERVAL));
		itemControllers.add(new PollingIntervalController());
	}

	private static void addStatusConfigurationItemController(final Collection<ConfigurationItemController> itemControllers, final OnlineConfigurationWizardController controller) throws ServiceException {
		// This branch is decided per device by shouldUseDeviceAware, not by the
		// isDeviceAwareEnabled flag that the lock entries use. The status entry and the lock
		// entries can therefore end up in different modes.
		if (shouldUseDeviceAware(controller.getDevice())) {
			itemControllers.add(new StatusIncludeButtonConfigurationController(getStatusReportParameter(controller)));
		} else {
			itemControllers.add(new StatusConfigurationController());
		}
	}

	private static Optional<ApCmdStatusConf> getStatusReportParameter(final OnlineConfigurationWizardController controller) {
		// The Optional is handed on unopened, so how an empty value is handled is left to the
		// include-button controller.
		return controller.getDevice().getParameter(LegacyParamId.APCMD_PARAMID_CONF_STATUS,ApCmdStatusConf.class);
	}

	@Override
	public WizardPanelDisplayConditionBuilder createDisplayConditions() {
		return new WizardPanelDisplayConditionBuilder()
				.addDeviceDisplayCondition(
					getSelectedDevice(),
					DeviceCompatibility.ONLINE_LOCK,
					DeviceCompatibility.COMHUB);
	}

}
