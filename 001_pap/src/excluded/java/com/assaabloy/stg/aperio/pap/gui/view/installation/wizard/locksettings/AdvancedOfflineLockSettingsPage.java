/*
 * Builds the offline-lock settings page for the wizard. It picks its panels and its description
 * from the static isSupported() check. When that check is true, the panels are filled from the
 * parameters read from the OfflineLock. Otherwise it builds placeholder Basic* panels that take no
 * lock values apart from the enabled application features. The page declares that it applies only
 * to offline locks.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel.CardReadIndicationPanel;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hardpower.HardPowerConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hardpower.HardPowerWizardStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.locking.BasicOfflineLockingPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.locking.ExtendedOfflineLockingPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.locking.OfflineLockingPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locking.model.BasicLockingConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locking.model.ExtendedLockOpenConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.panel.ApplicationFeaturesPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.panel.BasicApplicationFeaturesPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.panel.BasicBatteryCheckIntervalPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.panel.BasicCardReadIndicationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.panel.BatteryCheckIntervalPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.OfflineWizardSteps;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfHardPower;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

public class AdvancedOfflineLockSettingsPage extends AbstractLockSettingsPage {

    /**
     * The panel list and the description key are computed inside the super(...) argument list,
     * before this object exists. That is why both helpers are static and can only use the context
     * argument.
     */
    public AdvancedOfflineLockSettingsPage(OfflineWizardSteps context) {
        super("ADVANCED_OFFLINE_LOCK_SETTINGS_PANEL",
                createPanels(context),
                context,
                LOCK_SETTINGS_TITLE_KEY,
                isSupported() ?
                        DEVICE_AWARE_DESCRIPTION_KEY :
                        DEVICE_SETTINGS_DESCRIPTION_KEY);
    }


    /**
     * Both branches read the same device from the context. Only the panel set differs, and it
     * follows the same isSupported() flag that chose the description key.
     */
    private static Iterable<ConfigurationPageItem> createPanels(OfflineWizardSteps context) {
        OfflineLock lock = context.getDevice();
        if (isSupported()) {
            return createOfflinePanels(lock);
        } else {
            return createSimplePanels(lock);
        }
    }

    /**
     * Panels are added in display order. The hard power step comes first, and only when the lock's
     * enabled-features parameter allows it. Battery interval, locking, card read indication and
     * application features always follow.
     */
    private static Iterable<ConfigurationPageItem> createOfflinePanels(OfflineLock lock) {
        Collection<ConfigurationPageItem> panel = new ArrayList<>();
        // The features parameter can be absent. The Optional goes as-is to isHardPowerSupported,
        // which decides how to treat a missing value.
        Optional<ApCmdEnabledApplicationFeatures> featuresField = lock.getTypedParam(ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES, ApCmdEnabledApplicationFeatures.class);
        if (HardPowerWizardStep.isHardPowerSupported(featuresField)) {
            panel.add(new HardPowerWizardStep(getHardPowerSettings(lock)));
        }
        panel.add(new BatteryCheckIntervalPanel(lock.getBatteryCheckInterval(), HelpIDKey.BATTERY_CHECK_INTERVAL_OFFLINE));
        // OSS locks get the extended locking panel, built from ExtendedLockOpenConfiguration.
        // Every other offline lock gets the basic locking model.
        if (lock.isOss()) {
            panel.add(new ExtendedOfflineLockingPanel(ExtendedLockOpenConfiguration.fromDomain(lock)));
        } else {
            panel.add(new OfflineLockingPanel(BasicLockingConfiguration.fromDomain(lock)));
        }
        panel.add(new CardReadIndicationPanel(lock, HelpIDKey.CARD_READ_INDICATION_OFFLINE));
        panel.add(new ApplicationFeaturesPanel(lock.getEnabledApplicationFeatures()));
        return panel;
    }

    /**
     * Arrays.asList returns a fixed-size list, so this panel set cannot be extended later through
     * add.
     */
    private static Iterable<ConfigurationPageItem> createSimplePanels(OfflineLock lock) {
        return Arrays.asList(
                new BasicBatteryCheckIntervalPanel(HelpIDKey.BATTERY_CHECK_INTERVAL_OFFLINE),
                new BasicOfflineLockingPanel(),
                new BasicCardReadIndicationPanel(HelpIDKey.CARD_READ_INDICATION_OFFLINE),
                new BasicApplicationFeaturesPanel(lock.getEnabledApplicationFeatures())
        );
    }

    /**
     * The hard power step needs a model even when the lock has not reported the hard power
     * parameter. In that case the ExtendedConfHardPower.wizardStep value is used instead of a
     * state read from the lock.
     */
    private static HardPowerConfigurationModel getHardPowerSettings(OfflineLock lock) {
        Optional<ExtendedConfHardPower> hardPowerField = lock.getTypedParam(ExtendedParamId.EXTENDED_CONF_HARD_POWER, ExtendedConfHardPower.class);
        if (hardPowerField.isPresent()) {
            return HardPowerConfigurationModel.fromState(hardPowerField.get());
        } else {
            return ExtendedConfHardPower.wizardStep;
        }
    }

    /**
     * The condition ties this page's panel id to the offline lock type, so the page belongs only
     * to offline-lock flows.
     */
    @Override
    public ConditionBuilder getRequiredSettings() {
        return new ConditionBuilder()
                .addLockTypeCondition(getPanelId(), LockType.OFFLINE_LOCK);
    }
}
