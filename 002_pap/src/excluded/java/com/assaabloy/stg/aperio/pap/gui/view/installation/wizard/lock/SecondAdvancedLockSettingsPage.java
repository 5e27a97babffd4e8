/*
 * Builds the second advanced settings page for an online lock or com hub: a status configuration
 * step, then power and polling-interval steps when the device can be configured. The device counts
 * as configurable only when ComHubUtils.isLockDevice accepts the context's device and the online
 * lock is not read-only. That one test picks the title key, the description key and whether any
 * step after the first is added. isDeviceAware() then chooses between steps seeded from the lock's
 * stored parameters and default steps, while isAdvancedDeviceAware() separately chooses the status
 * step.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ChannelMaskPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardContext;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hardpower.HardPowerSetting;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hardpower.HardPowerStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.settingsstep.FixedPollingIntervalDefaultStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.settingsstep.FixedPollingIntervalStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step.PollingIntervalDefaultStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step.PollingIntervalStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.settingsstep.PowerAlarmDefaultStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.settingsstep.PowerAlarmStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step.StatusConfDefaultStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step.StatusConfStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.value.FixedPollingValue;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.model.PageModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdFixedPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdHardPower;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

public class SecondAdvancedLockSettingsPage extends LockSettingsPage
{
    public SecondAdvancedLockSettingsPage(WizardContext context)
    {
        super("SECOND_ADVANCED_LOCK_SETTINGS_PANEL",
            createItems(context),
            context,
            titleKey(context),
            descriptionKey(context));
    }

    /**
     * For example, a read-only online lock gives STATUS_REPORT_INTERVAL_PAGE, matching a page that
     * holds only the status configuration step.
     */
    private static String titleKey(WizardContext context)
    {
        return isDeviceConfigurable(context)
            ? DEVICE_SETTINGS_PAGE
            : STATUS_REPORT_INTERVAL_PAGE;
    }

    /**
     * Configurable devices get the plural settings description and others the singular setting
     * description. Each form then has a device-aware variant, giving four possible keys.
     */
    private static String descriptionKey(WizardContext context)
    {
        if (isDeviceConfigurable(context))
        {
            return isDeviceAware()
                ? DEVICE_SETTINGS_DEVICE_AWARE_DESCRIPTION
                : DEVICE_SETTINGS_DESCRIPTION;
        }
        else
        {
            return isDeviceAware()
                ? DEVICE_SETTING_DEVICE_AWARE_DESCRIPTION
                : DEVICE_SETTING_DESCRIPTION;
        }
    }

    /**
     * The && short-circuits, so getOnlineLock() is called only when the context's device passes
     * isLockDevice.
     */
    private static boolean isDeviceConfigurable(WizardContext context)
    {
        return ComHubUtils.isLockDevice(context.getDevice())
                && !context.getOnlineLock().isReadOnly();
    }

    /**
     * The status configuration step is always first, so the page never has zero steps.
     */
    private static Iterable<ChannelMaskPanel> createItems(WizardContext context)
    {
        Collection<ChannelMaskPanel> items = new ArrayList<>();
        items.add(createLockItem(context));

        // A device that is not configurable keeps only that first step.
        if (isDeviceConfigurable(context))
        {
            if(isDeviceAware())
            {
                items.addAll(createOnlineItems(context));
            }
            else
            {
                // Non-device-aware path: defaults only, with the fixed-polling default chosen by
                // the lock's firmware version. Exactly two steps follow the status step.
                items.add(
                    new PowerAlarmDefaultStep(AppContext.BATTERY_CHECK_INTERVAL));
                if (FirmwareFeature.ENABLE_FIXED_POLLING_INTERVAL.isSupportedBy(context.getOnlineLock().getFirmwareVersion()))
                {
                    items.add(new FixedPollingIntervalDefaultStep());
                }
                else
                {
                    items.add(new PollingIntervalDefaultStep());
                }
            }
        }

        return items;
    }

    /**
     * Power alarm is always added, while the hard power and polling steps depend on the lock's
     * enabled features and firmware, giving one to three steps.
     */
    private static Collection<ChannelMaskPanel> createOnlineItems(WizardContext context)
    {
        Collection<ChannelMaskPanel> items = new ArrayList<>();

        OnlineLock lock = context.getOnlineLock();

        // Unlike the offline page, support here is checked against
        // lock.getEnabledApplicationFeatures() rather than a getParameter lookup.
        if (HardPowerStep.isSupported(lock.getEnabledApplicationFeatures()))
        {
            HardPowerSetting hardPower = hardPowerSetting(lock);
            items.add(new HardPowerStep(hardPower));
        }

        items.add(
            new PowerAlarmStep(lock.getPowerAlarm(),
                AppContext.BATTERY_CHECK_INTERVAL));

        // No polling step is added at all when the firmware lacks POLLING_INTERVAL. The
        // fixed-interval check applies only inside this branch.
        if (FirmwareFeature.POLLING_INTERVAL.isSupportedBy(lock.getFirmwareVersion()))
        {
            if (FirmwareFeature.ENABLE_FIXED_POLLING_INTERVAL.isSupportedBy(lock.getFirmwareVersion()))
            {
                // Missing stored values are replaced with ApCmdFixedPollingInterval.DISABLED and
                // ApCmdPollingInterval.DEFAULT_INTERVAL, so the step always receives a present
                // value.
                FixedPollingValue v = FixedPollingValue.of(
                    lock.getFixedPollingInterval().orElse(ApCmdFixedPollingInterval.DISABLED),
                    lock.getPollingInterval().orElse(ApCmdPollingInterval.DEFAULT_INTERVAL)
                );
                items.add(new FixedPollingIntervalStep(Optional.of(v)));
            }
            else
            {
                // Here the polling interval Optional is passed through as is, whether empty or
                // not.
                items.add(new PollingIntervalStep(lock.getPollingInterval()));
            }
        }

        return items;
    }

    /**
     * Uses the stored hard power parameter when present, else ApCmdHardPower.DEFAULT_SETTING.
     */
    private static HardPowerSetting hardPowerSetting(OnlineLock lock)
    {
        Optional<ApCmdHardPower> hp = lock.getParameter(
            ExtendedParamId.EXTENDED_CONF_HARD_POWER,
            ApCmdHardPower.class);
        if (hp.isPresent())
        {
            return HardPowerSetting.from(hp.get());
        }
        return ApCmdHardPower.DEFAULT_SETTING;
    }

    /**
     * Chosen by isAdvancedDeviceAware(), not isDeviceAware(), so its mode can differ from the one
     * used for the other steps.
     */
    private static ChannelMaskPanel createLockItem(WizardContext context)
    {
        if (isAdvancedDeviceAware())
        {
            return new StatusConfStep(getStatusConf(context));
        }
        return new StatusConfDefaultStep();
    }

    /**
     * Casts the context device to ConfigurableDevice to read the status configuration parameter.
     * The result stays an Optional and is handed to StatusConfStep unchanged.
     */
    private static Optional<ApCmdStatusConf> getStatusConf(WizardContext context)
    {
        return ((ConfigurableDevice) context.getDevice()).getParameter(
            ParamId.APCMD_PARAMID_CONF_STATUS,
            ApCmdStatusConf.class);
    }

    /**
     * Registers the page code under both LockType.ONLINE_LOCK and LockType.COMHUB.
     */
    @Override
    public PageModel createLayout()
    {
        return new PageModel().add(getCode(),
            LockType.ONLINE_LOCK,
            LockType.COMHUB);
    }

}
