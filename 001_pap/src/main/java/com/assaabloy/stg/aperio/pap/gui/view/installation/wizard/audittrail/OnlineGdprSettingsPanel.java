/*
 * Builds the GDPR settings wizard page for online locks and offers only the retention-period item.
 * The item controller list is built by a static helper inside the superclass constructor call,
 * using the lock from the online wizard controller. The retention setting comes from the lock's
 * stored extended parameter when it is present and enabled, and otherwise from
 * RetentionPeriodSetting.DEFAULT. isApplicable gates the whole page, and createDisplayConditions
 * limits display to online locks.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.audittrail;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedDataRetentionPeriod;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class OnlineGdprSettingsPanel extends ConfigurationItemControllerWizardPanelDescriptor {

    private static final String PAGE_TITLE_KEY = "wizard.page.gdpr-settings";
    private static final String PAGE_DESCRIPTION_KEY = "wizard.page.gdpr-settings.description";

    private static final String PANEL_NAME = "ONLINE_GDPR_SETTINGS_PANEL";

    public OnlineGdprSettingsPanel(OnlineConfigurationWizardController onlineWizard) throws ServiceException {
        super(PANEL_NAME, createPanels(onlineWizard),
                onlineWizard, PAGE_TITLE_KEY, PAGE_DESCRIPTION_KEY);
    }

    public static boolean isApplicable(Device<?> deviceInfo) {
        // Feature support is asked of the device itself rather than compared against an RFIF
        // version. The check is skipped when device-aware mode is off.
        return isDeviceAwareEnabled()
                && deviceInfo.supportsFeature(AperioFeature.DATA_RETENTION_PERIOD);
    }

    private static List<ConfigurationItemController> createPanels(OnlineConfigurationWizardController onlineWizard) throws ServiceException {
        List<ConfigurationItemController> panels = new ArrayList<ConfigurationItemController>();

        // When device-aware mode is off, or the lock lacks the retention feature, the page gets an
        // empty item list.
        if ( isDeviceAwareEnabled() && RetentionPeriodWizard.isApplicable(onlineWizard.getLock())) {
            panels.add(new RetentionPeriodWizard(createRetentionSetting(onlineWizard.getLock())));
        }

        return panels;
    }

    private static RetentionPeriodSetting createRetentionSetting(OnlineLock lock) {

        // Present and enabled yields the stored value. Absent or disabled yields DEFAULT
        // (disabled, 30 days), so a stored disabled day count is not shown.
        Optional<ApCmdExtendedDataRetentionPeriod> optional = lock.getParameter(ExtendedParamId.EXTENDED_CONF_DATA_RETENTION_PERIOD, ApCmdExtendedDataRetentionPeriod.class);
        if (optional.isPresent()) {
            if (optional.get().isEnabled() == true) {
                return new RetentionPeriodSetting(optional.get());
            }
            return RetentionPeriodSetting.DEFAULT;
        }
        return RetentionPeriodSetting.DEFAULT;
    }

    @Override
    public WizardPanelDisplayConditionBuilder createDisplayConditions() {
        // The page is shown only when the selected device is an online lock.
        return new WizardPanelDisplayConditionBuilder()
            .addDeviceDisplayCondition(getSelectedDevice(), DeviceCompatibility.ONLINE_LOCK);
    }
}
