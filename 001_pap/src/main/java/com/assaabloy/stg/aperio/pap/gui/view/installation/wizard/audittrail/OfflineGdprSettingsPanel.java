/*
 * Builds the GDPR settings wizard page for offline locks. The constructor gets its list of item
 * controllers from collectPanels before the superclass is built. When device-aware mode is on,
 * createPanels takes the lock from the offline wizard controller. It adds a retention-period
 * controller and an only-own-audit-trails controller, each only if its own isApplicable check
 * passes. Each controller is seeded with a setting read from the lock's stored extended
 * parameters, or with a fallback default. isApplicable decides from the device's RFIF version
 * whether the page is offered at all, and createDisplayConditions limits display to offline locks.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.audittrail;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.OfflineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedDataRetentionPeriod;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedOnlyOwnAuditTrails;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;

import java.util.ArrayList;
import java.util.List;
import java.util.Collections;
import java.util.Optional;

public class OfflineGdprSettingsPanel extends ConfigurationItemControllerWizardPanelDescriptor {

    private static final String PAGE_TITLE_KEY = "wizard.page.gdpr-settings";
    private static final String PAGE_DESCRIPTION_KEY = "wizard.page.gdpr-settings.description";

    private static final String PANEL_NAME = "OFFLINE_GDPR_SETTINGS_PANEL";

    /**
     * The helpers are static because the list must exist before super runs, and Java allows no
     * instance method calls in the super argument list.
     */
    public OfflineGdprSettingsPanel(OfflineConfigurationWizardController offlineWizardSteps) throws ServiceException {
        super(PANEL_NAME, collectPanels(offlineWizardSteps),
                offlineWizardSteps, PAGE_TITLE_KEY, PAGE_DESCRIPTION_KEY);
    }

    /**
     * When isDeviceAwareEnabled() is false the page is built with no options.
     */
    private static List<ConfigurationItemController> collectPanels(OfflineConfigurationWizardController offlineWizardSteps) throws ServiceException {
        if (isDeviceAwareEnabled()) {
            // createPanels takes an OfflineLock, so getDevice here yields that lock, whose stored
            // parameters seed both settings.
            return createPanels(offlineWizardSteps.getDevice());
        }

        // No supported panels
        return Collections.emptyList();
    }

    public static boolean isApplicable(Device<?> deviceInfo) {
        // The device-aware check short-circuits, so getRfifVersion is not called when that mode is
        // off. Feature support is judged from the RFIF version here, whereas the online page asks
        // the device itself.
        return isDeviceAwareEnabled()
                && AperioFeature.DATA_RETENTION_PERIOD.isSupportedBy(deviceInfo.getRfifVersion());
    }

    private static List<ConfigurationItemController> createPanels(OfflineLock offlineLock) throws ServiceException {
        // List order follows the add order, retention first and then only-own. Either item may be
        // absent, and the list is empty when neither applies.
        List<ConfigurationItemController> panels = new ArrayList<ConfigurationItemController>();

        if (RetentionPeriodWizard.isApplicable(offlineLock)) {
            panels.add(new RetentionPeriodWizard(createRetentionSetting(offlineLock)));
        }
        // This check also requires offline SODA, so a lock with the feature but without SODA gets
        // only the retention item.
        if (OnlyOwnAuditTrailsWizard.isApplicable(offlineLock)) {
            panels.add(new OnlyOwnAuditTrailsWizard(createOnlyOwnSetting(offlineLock)));
        }
        return panels;
    }

    private static RetentionPeriodSetting createRetentionSetting(OfflineLock lock) {
        // A missing parameter and a stored but disabled one both fall back to DEFAULT, so only an
        // enabled stored value carries its day count into the panel. Example: a stored disabled
        // value with 90 days yields DEFAULT, which shows disabled with 30 days.
        Optional<ApCmdExtendedDataRetentionPeriod> optional = lock.getParameter(ExtendedParamId.EXTENDED_CONF_DATA_RETENTION_PERIOD, ApCmdExtendedDataRetentionPeriod.class);
        if (optional.isPresent()) {
            if (optional.get().isEnabled() == true) {
                return new RetentionPeriodSetting(optional.get());
            }
            return RetentionPeriodSetting.DEFAULT;
        }
        return RetentionPeriodSetting.DEFAULT;
    }

    private static OnlyOwnAuditTrailsSetting createOnlyOwnSetting(OfflineLock lock) {
        // Unlike retention, a stored value is wrapped whether it is enabled or disabled. Only a
        // missing parameter falls back to DISABLED.
        Optional<OnlyOwnAuditTrailsSetting> setting = lock.getParameter(ExtendedParamId.EXTENDED_CONF_ONLY_OWN_AUDIT_TRAILS, ApCmdExtendedOnlyOwnAuditTrails.class)
                .map(OnlyOwnAuditTrailsSetting::new);
        return setting.orElse(OnlyOwnAuditTrailsSetting.DISABLED);
    }

    @Override
    public WizardPanelDisplayConditionBuilder createDisplayConditions() {
        // The page is shown only when the selected device is an offline lock.
        return new WizardPanelDisplayConditionBuilder()
            .addDeviceDisplayCondition(getSelectedDevice(), DeviceCompatibility.OFFLINE_LOCK);
    }
}
