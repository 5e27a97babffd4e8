package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.interventionmedia;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CompositeWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.OfflineWizardSteps;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedInterventionMediaAccess;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;

import java.util.ArrayList;
import java.util.Collection;

public class InterventionMediaAccessSettingsPage extends CompositeWizardPanel {
	private static final String titleKey = "wizard.page.intervention-media-access-settings";
    private static final String descriptionKey = "wizard.page.intervention-media-access-settings.description";
    private static final String panelName = "OFFLINE_INTERVENTION_MEDIA_ACCESS_SETTINGS_PANEL";

    /**
     * Items are built before the super call, so createItems must stay static and read only from
     * steps.
     */
    public InterventionMediaAccessSettingsPage(OfflineWizardSteps steps) {
        super(panelName, createItems(steps), steps, titleKey, descriptionKey);
    }

    private static Collection<ConfigurationPageItem> createItems(OfflineWizardSteps steps) {
        Collection<ConfigurationPageItem> items = new ArrayList<>();

        // Both the configuration switch and the step rules must hold; otherwise the page gets an
        // empty item list.
        if (InterventionMediaAccessSettingsPage.isConfigurationEnabled() && InterventionMediaAccessUpdateStep.isApplicable(steps.getLock())) {
            items.add(new InterventionMediaAccessUpdateStep(loadSetting(steps.getLock())));
        }

        return items;
    }

    /**
     * Same rules as the update step apart from the control state check, which is replaced here by
     * isConfigurationEnabled().
     */
    public static boolean isApplicable(OfflineLock lock) {
        return isConfigurationEnabled()
        		&& AperioFeature.INTERVENTION_MEDIA_ACCESS.isSupportedBy(lock.getFirmwareVersion())
        		&& lock.isOfflineSoaa();
    }

    // A lock without a stored value falls back to the enabled setting
    private static InterventionMediaAccessSetting loadSetting(OfflineLock lock) {
        // A stored parameter is wrapped in a new setting; when the lock has none, the shared
        // enabled constant is used.
        return lock.getTypedParam(ParamId.EXTENDED_CONF_INTERVENTION_MEDIA_ACCESS, ApCmdExtendedInterventionMediaAccess.class)
                .map(InterventionMediaAccessSetting::new)
                .orElse(InterventionMediaAccessSetting.enabledSetting);
    }

    @Override
    public ConditionBuilder getRequiredSettings() {
        // The page requires the device to be an offline lock.
        return new ConditionBuilder()
                .addLockTypeCondition(getPageId(), LockType.OFFLINE_LOCK);
    }
}
