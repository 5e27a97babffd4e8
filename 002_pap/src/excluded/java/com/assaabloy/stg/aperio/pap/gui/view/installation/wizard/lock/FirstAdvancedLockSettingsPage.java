/*
 * Builds the first advanced settings page for an online lock, covering locking parameters, card
 * read indication and sensor events. isDeviceAware() selects both the step list and the
 * description key, and canConfigure offers the same check to callers outside the page. In
 * device-aware mode each step is seeded from the online lock held by the WizardContext. Otherwise
 * default steps that read nothing from the lock are used. All helpers are static because they run
 * inside the constructor's super call.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.lock.Device2;
import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ChannelMaskPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardContext;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.paramlocking.ParamLockingDefaultPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.paramlocking.ParamLockingSimpleStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.paramlocking.params.LockingParamsWithLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step.CardReadIndicationDefaultStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step.CardReadIndicationStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step.SensorEventsDefaultStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step.SensorEventsStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.value.SensorEventValue;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.model.PageModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

public class FirstAdvancedLockSettingsPage extends LockSettingsPage
{

    public FirstAdvancedLockSettingsPage(WizardContext context)
    {
        super("FIRST_ADVANCED_LOCK_SETTINGS_PANEL",
            createItems(context),
            context,
            ONLINE_LOCK_SETTINGS_PAGE,
            deviceSettingsKey());
    }

    /**
     * Returns true for any device when not device aware. In device-aware mode, only a device that
     * is not read-only can be configured. For example, a read-only device gives false only when
     * isDeviceAware() is true.
     */
    public static boolean canConfigure(Device2 device)
    {
        return isDeviceAware()
            ? !device.isReadOnly()
            : true;
    }

    private static String deviceSettingsKey()
    {
        return isDeviceAware()
            ? DEVICE_SETTINGS_DEVICE_AWARE_DESCRIPTION
            : DEVICE_SETTINGS_DESCRIPTION;
    }

    /**
     * Uses the same isDeviceAware() test as deviceSettingsKey, so the steps and the description
     * always come from the same mode.
     */
    private static Iterable<ChannelMaskPanel> createItems(WizardContext context)
    {
        return isDeviceAware()
            ? createDeviceAwareItems(context)
            : createBasicItems();
    }

    /**
     * Always three default steps in fixed order, built without any lock or context data.
     */
    private static Iterable<ChannelMaskPanel> createBasicItems()
    {
        Collection<ChannelMaskPanel> items = new ArrayList<>();
        items.add(new ParamLockingDefaultPage());
        items.add(new CardReadIndicationDefaultStep(AppContext.CARD_READ_INDICATION));
        items.add(new SensorEventsDefaultStep());
        return items;
    }

    /**
     * Locking parameters and card read indication are always added. The sensor events step is
     * added only when SensorEventsStep.isSupported accepts the lock, giving two or three steps.
     */
    private static Iterable<ChannelMaskPanel> createDeviceAwareItems(WizardContext context)
    {
        Collection<ChannelMaskPanel> items = new ArrayList<>();
        items.add(new ParamLockingSimpleStep(LockingParamsWithLock.from(context.getOnlineLock())));

        items.add(new CardReadIndicationStep(context.getOnlineLock(), AppContext.CARD_READ_INDICATION));

        OnlineLock lock = context.getOnlineLock();
        // The lock's getSensorEvents() Optional is unwrapped only after isSupported has returned
        // true for this lock.
        if (SensorEventsStep.isSupported(lock))
        {
            items.add(
                new SensorEventsStep(createSensorConfig(lock,
                    lock.getSensorEvents().get())));
        }

        return items;
    }

    /**
     * Builds the sensor value from the active and reported events of the stored sensor
     * configuration. The extended sensor event set is added only when isEnabledAppFeatures holds.
     */
    private static SensorEventValue createSensorConfig(OnlineLock lock,
        ApCmdConfSensorEvents events)
    {
        if (isEnabledAppFeatures(lock))
        {
            return SensorEventValue.of(events.getActiveEvents(), events.getReportedEvents(),
                lock.getExtendedSensorEvents().get().getEvents());
        }
        return SensorEventValue.of(events.getActiveEvents(), events.getReportedEvents());
    }

    /**
     * All three conditions must hold: the firmware must support reading enabled application
     * features, the features parameter must be present, and it must have extended sensor events
     * enabled. The && chain short-circuits, so benff.get() runs only after isPresent() is true.
     * For example, supporting firmware with an empty Optional gives false, and the two-argument
     * SensorEventValue.of is used.
     */
    private static boolean isEnabledAppFeatures(OnlineLock lock)
    {
        Optional<ApCmdEnabledApplicationFeatures> benff = lock.getEnabledApplicationFeatures();
        return FirmwareFeature.ENABLED_APPLICATION_FEATURES_READABLE.isSupportedBy(lock.getFirmwareVersion())
            && benff.isPresent()
            && benff.get().isExtendedSensorEventsEnabled();
    }

    /**
     * Registers the page code under LockType.ONLINE_LOCK only.
     */
    @Override
    public PageModel createLayout()
    {
        return new PageModel().add(getCode(), LockType.ONLINE_LOCK);
    }

}
