/*
 * Builds the second advanced settings page for online locks and ComHubs. A status panel always
 * comes first. A ComHub then gets offline-detection panels when its firmware supports the feature.
 * An online lock gets battery, hard power and polling panels unless it is in secure mode. As on
 * the other pages, the static isSupported() check chooses between panels filled from device
 * parameters and Basic* placeholders. Firmware feature checks decide which polling panel, if any,
 * is shown.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineWizard;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hardpower.HardPowerConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hardpower.HardPowerWizardStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.panel.BasicBatteryCheckIntervalPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.panel.BasicFixedPollingIntervalPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.panel.BasicPollingIntervalPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.panel.BasicStatusPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.panel.BatteryCheckIntervalPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.panel.FixedPollingIntervalPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.panel.PollingIntervalPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.panel.StatusPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.PollingIntervalSetting;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offlinedetection.OfflineDetectionFeatureConfig;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offlinedetection.OfflineDetectionFeaturePage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offlinedetection.OfflineDetectionFeaturePanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offlinedetection.OfflineDetectionFeatureSetupPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfHardPower;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.FixedPollingConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

public class SecondAdvancedLockSettingsPage extends AbstractLockSettingsPage {

    public SecondAdvancedLockSettingsPage(OnlineWizard context) {
        // The helpers run inside the super(...) arguments, before the instance exists, so they are
        // static and read only the wizard context.
        super("SECOND_ADVANCED_LOCK_SETTINGS_PANEL", createPanels(context), context,
                DEVICE_SETTINGS_TITLE_KEY, getDescriptionKey());
    }

    private static String getDescriptionKey() {
        return isSupported() ?
                DEVICE_AWARE_DESCRIPTION_KEY :
                DEVICE_SETTINGS_DESCRIPTION_KEY;
    }

    /**
     * The status panel is added before any other. The branches have this result. A ComHub
     * continues to addOfflineDetectionPanels. A non-ComHub device is treated as an online lock. A
     * secure-mode online lock gets no further panels, so its page holds only the status panel.
     */
    private static Iterable<ConfigurationPageItem> createPanels(OnlineWizard context) {
        Collection<ConfigurationPageItem> panels = new ArrayList<>();
        panels.add(createStatusPanel(context));
        if (context.getDevice() instanceof ComHub) {
            addOfflineDetectionPanels(context.getComHub(), panels);
        } else if (!context.getOnlineLock().isSecureMode()) {
            addPanels(context, panels);
        }
        return panels;
    }

    /**
     * Without support, a polling panel is always added next to the battery panel. The firmware
     * only decides whether it is the fixed or the plain variant.
     */
    private static void addPanels(OnlineWizard context, Collection<ConfigurationPageItem> panels) {
        if (isSupported()) {
            panels.addAll(createDeviceAwarePanels(context));
        } else {
            panels.add(new BasicBatteryCheckIntervalPanel(HelpIDKey.BATTERY_CHECK_INTERVAL));
            if (AperioFeature.ENABLE_FIXED_POLLING_INTERVAL.isSupportedBy(context.getOnlineLock().getFirmwareVersion())) {
                panels.add(new BasicFixedPollingIntervalPanel());
            } else {
                panels.add(new BasicPollingIntervalPanel());
            }
        }
    }

    /**
     * Panel order is: hard power when the enabled features allow it, then battery interval, then
     * at most one polling panel. A polling panel is shown only if the firmware supports
     * POLLING_INTERVAL. Its fixed variant needs ENABLE_FIXED_POLLING_INTERVAL as well.
     */
    private static Collection<ConfigurationPageItem> createDeviceAwarePanels(OnlineWizard context) {
        Collection<ConfigurationPageItem> panels = new ArrayList<>();
        final OnlineLock lockDevice = context.getOnlineLock();
        // The enabled-features value is passed as an Optional, so an absent parameter is handled
        // inside isHardPowerSupported.
        if (HardPowerWizardStep.isHardPowerSupported( lockDevice.getEnabledApplicationFeatures())) {
            HardPowerConfigurationModel state = getHardPower(lockDevice);
            panels.add(new HardPowerWizardStep(state));
        }
        panels.add(new BatteryCheckIntervalPanel(lockDevice.getBatteryCheckInterval(), HelpIDKey.BATTERY_CHECK_INTERVAL));
        if (AperioFeature.POLLING_INTERVAL.isSupportedBy(lockDevice.getFirmwareVersion())) {
            if (AperioFeature.ENABLE_FIXED_POLLING_INTERVAL.isSupportedBy(lockDevice.getFirmwareVersion())) {
                // A lock that has not reported one of the two polling values still gets a full
                // setting. The missing fixed value becomes FixedPollingConf.DISABLED and the
                // missing interval becomes ApCmdPollingInterval.DEFAULT, before createChecked
                // runs.
                PollingIntervalSetting config = PollingIntervalSetting.createChecked(
                        lockDevice.getUhfFixedPollInterval().orElse(FixedPollingConf.DISABLED),
                        lockDevice.getUhfPollingInterval().orElse(ApCmdPollingInterval.DEFAULT));
                panels.add(new FixedPollingIntervalPanel(Optional.of(config)));
            } else {
                // Here the interval Optional is passed unchanged, so the panel receives an absent
                // value when the lock has not reported one.
                panels.add(new PollingIntervalPanel(lockDevice.getUhfPollingInterval()));
            }
        }
        return panels;
    }

    /**
     * Falls back to ExtendedConfHardPower.wizardStep when the lock has no hard power parameter, so
     * the hard power step always gets a model.
     */
    private static HardPowerConfigurationModel getHardPower(OnlineLock lockDevice) {
        Optional<ExtendedConfHardPower> hardPowerField = lockDevice.getTypedParam(ExtendedParamId.EXTENDED_CONF_HARD_POWER, ExtendedConfHardPower.class);
        if (hardPowerField.isPresent()) {
            return HardPowerConfigurationModel.fromState(hardPowerField.get());
        } else {
            return ExtendedConfHardPower.wizardStep;
        }
    }

    /**
     * This runs for both ComHubs and online locks, because the status parameter is read from
     * whichever device the context holds.
     */
    private static ConfigurationPageItem createStatusPanel(OnlineWizard context) {
        if (isSupported()) {
            return new StatusPanel(getStatusConf(context));
        } else {
            return new BasicStatusPanel();
        }
    }

    /**
     * Nothing is added when the hub firmware lacks the offline detection feature, so such a ComHub
     * page holds only the status panel.
     */
    private static void addOfflineDetectionPanels(ComHub comHub, Collection<ConfigurationPageItem> panels) {
        if (AperioFeature.OFFLINE_DETECTION_FEATURE.isSupportedBy(comHub.getFirmwareVersion())) {
            if (isSupported()) {
                // With support, the enabled flag and the timeout are both required to be present
                // on the hub before the page configuration is built.
                panels.add(new OfflineDetectionFeaturePage(new OfflineDetectionFeaturePanel(), new OfflineDetectionFeatureConfig(
                        Preconditions.requirePresent(comHub.getOfflineDetectionEnabled()), Preconditions.requirePresent(comHub.getOfflineDetectionTimeout()))));
            } else {
                panels.add(new OfflineDetectionFeatureSetupPage());

            }
        }
    }

    private static Optional<ApCmdStatusConf> getStatusConf(OnlineWizard context) {
        // The cast gives access to getTypedParam for whichever device type is selected. A device
        // that is not an AbstractDevice would fail here with ClassCastException.
        final AbstractDevice lock = (AbstractDevice) context.getDevice();
        return lock.getTypedParam(ParamId.APCMD_PARAMID_CONF_STATUS, ApCmdStatusConf.class);
    }

    /**
     * Unlike the first advanced page, this page is allowed for both online locks and ComHubs.
     */
    @Override
    public ConditionBuilder getRequiredSettings() {
        return new ConditionBuilder()
                .addLockTypeCondition(getPanelId(), LockType.ONLINE_LOCK, LockType.COMHUB);
    }
}
