package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.audittrail;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CompositeWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineWizard;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedDataRetentionPeriod;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

/**
 * Online page holding only the retention option; the only-own-audit-trails option is never offered
 * here.
 */
public class OnlineGdprSettingsPanel extends CompositeWizardPanel {

    private static final String PAGE_TITLE_KEY = "wizard.page.gdpr-settings";
    private static final String PAGE_DESCRIPTION_KEY = "wizard.page.gdpr-settings.description";

    private static final String PANEL_NAME = "ONLINE_GDPR_SETTINGS_PANEL";

    public OnlineGdprSettingsPanel(OnlineWizard onlineWizard) {
        super(PANEL_NAME, createPanels(onlineWizard),
                onlineWizard, PAGE_TITLE_KEY, PAGE_DESCRIPTION_KEY);
    }

    public static boolean isApplicable(DeviceInfo deviceInfo) {
        return isSupported()
                && deviceInfo.supportsFeature(AperioFeature.DATA_RETENTION_PERIOD);
    }

    private static Iterable<ConfigurationPageItem> createPanels(OnlineWizard onlineWizard) {
        Collection<ConfigurationPageItem> panels = new ArrayList<ConfigurationPageItem>();

        // When the page is unsupported or the lock lacks the feature, the page has no options.
        if ( isSupported() && RetentionPeriodWizard.isApplicable(onlineWizard.getOnlineLock())) {
            panels.add(new RetentionPeriodWizard(createRetentionSetting(onlineWizard.getOnlineLock())));
        }

        return panels;
    }

    /**
     * Same rule as on the offline page: anything other than a stored, enabled setting becomes
     * DEFAULT.
     */
    private static RetentionPeriodSetting createRetentionSetting(OnlineLock lock) {

        Optional<ApCmdExtendedDataRetentionPeriod> optional = lock.getTypedParam(ExtendedParamId.EXTENDED_CONF_DATA_RETENTION_PERIOD, ApCmdExtendedDataRetentionPeriod.class);
        if (optional.isPresent()) {
            if (optional.get().isEnabled() == true) {
                return new RetentionPeriodSetting(optional.get());
            }
            return RetentionPeriodSetting.DEFAULT;
        }
        return RetentionPeriodSetting.DEFAULT;
    }

    /**
     * Limits this page to online locks.
     */
    @Override
    public ConditionBuilder buildConditions() {
        return new ConditionBuilder()
            .addLockTypeCondition(getPanelName(), LockType.ONLINE_LOCK);
    }
}
