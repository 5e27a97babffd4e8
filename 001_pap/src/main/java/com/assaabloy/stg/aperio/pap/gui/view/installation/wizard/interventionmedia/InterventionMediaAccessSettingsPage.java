/*
 * Builds the offline lock wizard page for intervention media access, with at most one
 * configuration item. The constructor passes the fixed panel name, the item list, the wizard
 * controller and the title and description keys to the superclass. createItems adds an
 * InterventionMediaAccessUpdateStep only when device awareness is on and the controller's device
 * passes the update step's checks, seeding it with the lock's stored setting. Otherwise the page
 * gets an empty list. The page is shown only for a selected device that matches the offline lock
 * compatibility condition.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.interventionmedia;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.OfflineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedInterventionMediaAccess;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;

import java.util.ArrayList;
import java.util.List;

public class InterventionMediaAccessSettingsPage extends ConfigurationItemControllerWizardPanelDescriptor {
	private static final String titleKey = "wizard.page.intervention-media-access-settings";
    private static final String descriptionKey = "wizard.page.intervention-media-access-settings.description";
    private static final String panelName = "OFFLINE_INTERVENTION_MEDIA_ACCESS_SETTINGS_PANEL";

    public InterventionMediaAccessSettingsPage(OfflineConfigurationWizardController steps) throws ServiceException {
        super(panelName, createItems(steps), steps, titleKey, descriptionKey);
    }

    /**
     * Reads the device from the controller, so a device must already be set. When any check fails,
     * the list stays empty rather than null.
     */
    private static List<ConfigurationItemController> createItems(OfflineConfigurationWizardController steps) throws ServiceException {
        List<ConfigurationItemController> items = new ArrayList<>();

        if (isDeviceAwareEnabled() && InterventionMediaAccessUpdateStep.isApplicable(steps.getDevice())) {
            items.add(new InterventionMediaAccessUpdateStep(loadSetting(steps.getDevice())));
        }

        return items;
    }

    /**
     * Same rules as the update step apart from the control state check, which is replaced here by
     * isDeviceAwareEnabled().
     */
    public static boolean isApplicable(OfflineLock lock) {
        // All three checks must hold; because of short-circuit evaluation, the firmware version
        // and lock type are read only when device awareness is enabled.
        return isDeviceAwareEnabled()
        		&& AperioFeature.INTERVENTION_MEDIA_ACCESS.isSupportedBy(lock.getRfifVersion())
        		&& lock.isSoaaLock();
    }

    // A lock without a stored value falls back to the enabled setting
    private static InterventionMediaAccessSetting loadSetting(OfflineLock lock) {
        // getParameter yields an Optional; a stored command is wrapped through the command-taking
        // constructor of InterventionMediaAccessSetting.
        return lock.getParameter(ExtendedParamId.EXTENDED_CONF_INTERVENTION_MEDIA_ACCESS, ApCmdExtendedInterventionMediaAccess.class)
                .map(InterventionMediaAccessSetting::new)
                .orElse(InterventionMediaAccessSetting.enabledSetting);
    }

    @Override
    public WizardPanelDisplayConditionBuilder createDisplayConditions() {
        // Makes visibility depend on the selected device being compatible as an offline lock.
        return new WizardPanelDisplayConditionBuilder()
                .addDeviceDisplayCondition(getSelectedDevice(), DeviceCompatibility.OFFLINE_LOCK);
    }
}
