/*
 * Builds the first online lock settings page, which holds locking parameters, card read indication
 * and sensor events controllers. With the device-aware flag off, the three plain controllers are
 * always added. With it on, include-button versions are built from data read off the lock, and the
 * sensor events entry appears only when its controller's isApplicable accepts the lock. The sensor
 * events model carries the handle sensor setting only when the lock's version and enabled features
 * allow it. The display condition accepts only online locks.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller.CardReadIndicationIncludeButtonItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller.CardReadIndicationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller.SensorEventsIncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller.SensorEventsItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.OnlineLockParamPanelDataModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.OnlineParamLockingConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.OnlineParamLockingIncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel.SensorEventsDataModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OnlineLockSettingsWizardPanelDescriptor extends LockSettingsWizardPanelDescriptor {

	/**
	 * Returns false only in device-aware mode for a WDPS lock. With the flag off, every lock
	 * qualifies, WDPS ones included.
	 */
	public static boolean isApplicable(final OnlineLock lock) throws ServiceException {
		if (isDeviceAwareEnabled()) {
			return !lock.isWdps();
		}
		return true;
	}

	public OnlineLockSettingsWizardPanelDescriptor(final OnlineConfigurationWizardController controller) throws ServiceException {
		super(
				"FIRST_ADVANCED_LOCK_SETTINGS_PANEL",
				createItemControllers(controller),
				controller,
				ResourceBundlePAP.TRANSLATOR.translate("onlinelock"));
	}

	/**
	 * The global device-aware flag picks one of two builders, and each returns a new list.
	 */
	private static List<ConfigurationItemController> createItemControllers(final OnlineConfigurationWizardController controller) throws ServiceException {
		if (isDeviceAwareEnabled()) {
			return addDeviceAwareItemControllers(controller);
		}
		return addNonDeviceAwareItemControllers();
	}

	private static List<ConfigurationItemController> addNonDeviceAwareItemControllers() {
		final List<ConfigurationItemController> itemControllers = new ArrayList<>();
		itemControllers.add(new OnlineParamLockingConfigurationItemController());
		itemControllers.add(new CardReadIndicationItemController(HelpIDKey.CARD_READ_INDICATION));
		itemControllers.add(new SensorEventsItemController());

		return itemControllers;
	}

	/**
	 * Entries are added in the order locking parameters, card read indication, then sensor events
	 * when applicable, which matches the plain variant's order.
	 */
	private static List<ConfigurationItemController> addDeviceAwareItemControllers(final OnlineConfigurationWizardController controller) throws ServiceException {
		final List<ConfigurationItemController> itemControllers = new ArrayList<>();

		addOnlineParamLockingItemController(controller, itemControllers);
		itemControllers.add(new CardReadIndicationIncludeButtonItemController(controller.getLock(), HelpIDKey.CARD_READ_INDICATION));
		addSensorEventsIncludeButtonItemController(itemControllers, controller.getLock());

		return itemControllers;
	}

	private static void addOnlineParamLockingItemController(final OnlineConfigurationWizardController controller, final Collection<ConfigurationItemController> itemControllers) throws
            ServiceException {
		// The locking parameter model is filled from the lock's current values before its
		// controller is created. Any ServiceException raised here propagates and stops the page
		// from being built.
		final OnlineLockParamPanelDataModel model = OnlineLockParamPanelDataModel.createModelFromLock(controller.getLock());
		itemControllers.add(new OnlineParamLockingIncludeButtonConfigurationItemController(model));
	}

	private static void addSensorEventsIncludeButtonItemController(final Collection<ConfigurationItemController> itemControllers, final OnlineLock onlineLock) throws ServiceException {
		if (SensorEventsIncludeButtonConfigurationItemController.isApplicable(onlineLock)){
        	// get() assumes the Optional is filled, so this step depends on isApplicable having
        	// passed for this lock. An empty value would throw NoSuchElementException.
        	ApCmdConfSensorEvents apCmdConfSensorEvents = onlineLock.getSensorEvents().get();
			SensorEventsDataModel sensorEventsDataModel = createSensorEventsDataModel(onlineLock, apCmdConfSensorEvents);
			itemControllers.add(new SensorEventsIncludeButtonConfigurationItemController(sensorEventsDataModel));
		}
	}

	private static SensorEventsDataModel createSensorEventsDataModel(OnlineLock onlineLock,
			ApCmdConfSensorEvents apCmdConfSensorEvents) {
		// Both factories take the sensor mode and the unlock time threshold. Only the
		// handle-sensor version adds the lock's handle sensor flag, which is read from
		// getEnableSensorEvents.
		if(isHandleSensorSupported(onlineLock)){
			return SensorEventsDataModel.createModelWithHandleSensor(apCmdConfSensorEvents.getMode(), apCmdConfSensorEvents.getUnlockTimeThreshold(), onlineLock.getEnableSensorEvents().get().isHandleSensorEnabled());
		}else{
			return SensorEventsDataModel.createModelWithHandleSensorNotSupported(apCmdConfSensorEvents.getMode(), apCmdConfSensorEvents.getUnlockTimeThreshold());
		}
	}

	private static boolean isHandleSensorSupported(OnlineLock onlineLock) {
        // Support needs two things: an rfif version that supports the enabled-application-features
        // capability, and a present feature set whose filter sensor events feature is on. For
        // example, a lock with a supporting version but an empty features Optional yields false.
        // Any lock with a non-supporting version also yields false, whatever its features.
        if (AperioFeature.ENABLED_APPLICATION_FEATURES.isSupportedBy(onlineLock.getRfifVersion())) {
            return onlineLock.getEnabledApplicationFeatures().isPresent() && onlineLock.getEnabledApplicationFeatures().get().isFilterSensorEventsFeatureEnabled();
        }
		return false;
    }

	@Override
	public WizardPanelDisplayConditionBuilder createDisplayConditions() {
		return new WizardPanelDisplayConditionBuilder()
				.addDeviceDisplayCondition(
					getSelectedDevice(),
					DeviceCompatibility.ONLINE_LOCK);
	}

}
