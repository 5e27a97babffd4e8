/*
 * Builds the first advanced settings page for online locks. The panel set and description are
 * chosen by the static isSupported() check. With support, the locking, card read and sensor event
 * panels are filled from the OnlineLock in the wizard context. Without it, the three Basic* panels
 * are used with no device values. The sensor events panel appears only when the lock supports it,
 * and its setting depends on firmware and on the enabled application features.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel.CardReadIndicationPanel;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineWizard;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.locking.BasicOnlineLockingPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.locking.OnlineLockingPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locking.model.BasicLockingConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.panel.BasicCardReadIndicationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.panel.BasicSensorEventsPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.panel.SensorEventsPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.SensorEventsSetting;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

public class FirstAdvancedLockSettingsPage extends AbstractLockSettingsPage {

    /**
     * createPanels and getDescriptionKey run inside the super(...) call, before the instance
     * exists, which is why both are static.
     */
    public FirstAdvancedLockSettingsPage(OnlineWizard context) {

        super("FIRST_ADVANCED_LOCK_SETTINGS_PANEL",
                createPanels(context),
                context, ONLINE_LOCK_SETTINGS_TITLE_KEY,
                getDescriptionKey());
    }

    /**
     * When isSupported() is true, the page is offered only to locks that are not in secure mode.
     * Otherwise it is offered for every device, and extendedDeviceInfo is not read at all.
     */
    public static boolean isAvailable(ExtendedDeviceInfo extendedDeviceInfo) {
        if (isSupported()) {
            return !extendedDeviceInfo.isSecureMode();
        } else {
            return true;
        }
    }

    private static String getDescriptionKey() {
        return isSupported() ?
                DEVICE_AWARE_DESCRIPTION_KEY :
                DEVICE_SETTINGS_DESCRIPTION_KEY;
    }

    private static Iterable<ConfigurationPageItem> createPanels(OnlineWizard context) {
        if (isSupported()) {
            return createDeviceAwarePanels(context);
        } else {
            return createBasicPanels();
        }
    }

    /**
     * These panels take no device data, apart from the help id passed to the card read panel.
     */
    private static Iterable<ConfigurationPageItem> createBasicPanels() {
        Collection<ConfigurationPageItem> result = new ArrayList<>();
        result.add(new BasicOnlineLockingPanel());
        result.add(new BasicCardReadIndicationPanel(HelpIDKey.CARD_READ_INDICATION));
        result.add(new BasicSensorEventsPanel());
        return result;
    }

    /**
     * The lock is fetched from the context for each panel. The sensor events panel is added last
     * and only if SensorEventsPanel.isSupported accepts the lock.
     */
    private static Iterable<ConfigurationPageItem> createDeviceAwarePanels(OnlineWizard context) {
        Collection<ConfigurationPageItem> result = new ArrayList<>();
        result.add(new OnlineLockingPanel(BasicLockingConfiguration.fromDomain(context.getOnlineLock())));
        result.add(new CardReadIndicationPanel(context.getOnlineLock(), HelpIDKey.CARD_READ_INDICATION));
        final OnlineLock lockDevice = context.getOnlineLock();
        if (SensorEventsPanel.isSupported(lockDevice)) {
            // Once the sensor panel is supported, the lock's sensor events parameter is required
            // to be present through Preconditions.requirePresent rather than defaulted.
            SensorEventsSetting state = createSensorState(lockDevice, Preconditions.requirePresent(lockDevice.getSensorEvents()));
            result.add(new SensorEventsPanel(state));
        }
        return result;
    }

    /**
     * Mode and unlock time threshold always come from the sensor events parameter. Only when the
     * lock can report filtered sensor events is the enable flag read and passed on. Otherwise the
     * setting is built as unsupported and has no flag.
     */
    private static SensorEventsSetting createSensorState(OnlineLock lockDevice, ApCmdConfSensorEvents sensorEvents) {
        if (hasEnabledFeatures(lockDevice)) {
            // The enable-sensor-events parameter is also required to be present at this point.
            return SensorEventsSetting.create(
                    sensorEvents.getMode(),
                    sensorEvents.getUnlockTimeThreshold(), Preconditions.requirePresent(lockDevice.getEnableSensorEvents()).isEnabled());
        } else {
            return SensorEventsSetting
                    .createUnsupported(
                            sensorEvents.getMode(),
                            sensorEvents.getUnlockTimeThreshold());
        }
    }

    private static boolean hasEnabledFeatures(OnlineLock lockDevice) {

        Optional<ApCmdEnabledApplicationFeatures> enabledFeaturesField =
                lockDevice.getEnabledApplicationFeatures();

        // All three checks must pass: the firmware must support reading the features, the features
        // must be present, and the filter flag must be set. Because && short-circuits, get() is
        // only reached once isPresent() has returned true.
        return AperioFeature.ENABLED_APPLICATION_FEATURES_READABLE.isSupportedBy(lockDevice.getFirmwareVersion()) &&
                enabledFeaturesField.isPresent() && enabledFeaturesField.get().isFilterSensorEvents();
    }

    /**
     * The condition limits this page to online locks.
     */
    @Override
    public ConditionBuilder getRequiredSettings() {
        return new ConditionBuilder()
                .addLockTypeCondition(getPanelId(), LockType.ONLINE_LOCK);
    }
}
