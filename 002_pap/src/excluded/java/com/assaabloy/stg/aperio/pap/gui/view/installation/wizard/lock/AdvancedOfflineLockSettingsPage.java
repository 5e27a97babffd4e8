/*
 * Builds the advanced settings page for an offline lock in the installation wizard. It produces a
 * list of ChannelMaskPanel steps and hands it to the LockSettingsPage constructor together with
 * the title and description keys. When isAdvancedDeviceAware() is true, the steps are filled from
 * parameters the wizard's ComHub already holds, and optional steps appear only where the lock's
 * enabled application features allow. Otherwise a fixed list of default steps is used. The static
 * helpers run while the constructor's super call is being built, so they can use only their
 * arguments and static state, never instance fields.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ChannelMaskPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hardpower.HardPowerSetting;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hardpower.HardPowerStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.paramlocking.ParamLockingPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.paramlocking.ParamLockingStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.paramlocking.ParamLockingWithLockStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.paramlocking.params.LockingParams;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.paramlocking.params.LockingParamsWithLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step.CardReadIndicationDefaultStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step.CardReadIndicationStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.settingsstep.PowerAlarmDefaultStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.settingsstep.PowerAlarmStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settingsstep.ToggleModeWizardPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settingsstep.ToggleModeWizardStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.model.PageModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.OfflineWizardPages;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rexignore.RexIgnoreSetter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rexignore.RexIgnoreSetting;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rexignore.RexIgnoreStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.setting.SettingHolder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdHardPower;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdIgnoreRex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

public class AdvancedOfflineLockSettingsPage extends LockSettingsPage
{

    public AdvancedOfflineLockSettingsPage(OfflineWizardPages wp)
    {
        // The same isAdvancedDeviceAware() check picks both this description key and the step list
        // in createItems, so the text always matches the steps shown.
        super("ADVANCED_OFFLINE_LOCK_SETTINGS_PANEL", createItems(wp),
            wp, LOCK_SETTINGS_PAGE,
            isAdvancedDeviceAware()
            ? DEVICE_SETTINGS_DEVICE_AWARE_DESCRIPTION
            : DEVICE_SETTINGS_DESCRIPTION);
    }

    /**
     * Fetches the lock from the wizard pages once and passes it to whichever builder is chosen.
     */
    private static Iterable<ChannelMaskPanel> createItems(OfflineWizardPages wp)
    {
        ComHub lock = wp.getLock();

        return isAdvancedDeviceAware()
            ? createOfflineItems(lock)
            : createLegacyItems(lock);
    }

    /**
     * The ArrayList keeps insertion order, so the steps reach the page in the order added: hard
     * power, power alarm, locking parameters, card read indication, toggle mode, then
     * RexIgnoreStep. Power alarm, one locking-parameter step, card read indication and toggle mode
     * are always added, so the list holds four to six steps.
     */
    private static Iterable<ChannelMaskPanel> createOfflineItems(ComHub lock)
    {
        Collection<ChannelMaskPanel> offlineItems = new ArrayList<>();
        // The hard power step is added only when HardPowerStep.isSupported accepts the
        // enabled-application-features parameter. That parameter is passed as the Optional
        // returned by getParameter, present or not, so the support check decides what an empty
        // value means.
        if (HardPowerStep.isSupported(lock.getParameter(
            ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES,
            ApCmdEnabledApplicationFeatures.class)))
        {
            offlineItems.add(
                new HardPowerStep(hardPowerSetting(lock)));
        }

        offlineItems.add(
            new PowerAlarmStep(lock.getPowerAlarm(),
                AppContext.BATTERY_CHECK_INTERVAL_OFFLINE));

        // Exactly one of the two locking-parameter steps is added, chosen by
        // lock.usesLockingParams(). Both build their values from the same lock.
        if (lock.usesLockingParams())
        {
            offlineItems.add(
                new ParamLockingStep(LockingParams.from(lock)));
        }
        else
        {
            offlineItems.add(
                new ParamLockingWithLockStep(LockingParamsWithLock.from(lock)));
        }

        offlineItems.add(
            new CardReadIndicationStep(lock,
                    AppContext.CARD_READ_INDICATION_OFFLINE));

        offlineItems.add(new ToggleModeWizardStep(lock.getToggleMode()));

        // Reads the same enabled-features parameter again for RexIgnoreStep, so each step type
        // decides its own support from it.
        if (RexIgnoreStep.isSupported(lock.getParameter(
                ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES,
                        ApCmdEnabledApplicationFeatures.class)))
        {
            // One SettingHolder instance is given both to the RexIgnoreSetter and to the step, so
            // the two share whatever the holder stores.
            SettingHolder settingHolder = new SettingHolder();
            offlineItems.add(
                new RexIgnoreStep(
                        new RexIgnoreSetter(settingHolder),
                        rexIgnoreSetting(lock),
                        settingHolder));
        }

        return offlineItems;
    }

    /**
     * Reads nothing from the lock except the toggle mode. The other three steps start from
     * defaults, using the offline battery-check interval and card-read indication constants.
     */
    private static Iterable<ChannelMaskPanel> createLegacyItems(ComHub lock)
    {
        // Always four steps, in this fixed order.
        return Arrays.asList(
            new PowerAlarmDefaultStep(
                AppContext.BATTERY_CHECK_INTERVAL_OFFLINE),
            new ParamLockingPage(),
            new CardReadIndicationDefaultStep(
                AppContext.CARD_READ_INDICATION_OFFLINE),
            new ToggleModeWizardPage(lock.getToggleMode())
        );
    }

    /**
     * Falls back to RexIgnoreSetting.DEFAULT when the lock holds no EXTENDED_CONF_IGNORE_REX
     * parameter, so the step always gets a value.
     */
    private static RexIgnoreSetting rexIgnoreSetting(ComHub lock)
    {
        Optional<ApCmdIgnoreRex> conf = lock.getParameter(
            ExtendedParamId.EXTENDED_CONF_IGNORE_REX,
            ApCmdIgnoreRex.class);
        if (conf.isPresent())
        {
            return RexIgnoreSetting.from(conf.get());
        }
        return RexIgnoreSetting.DEFAULT;
    }

    /**
     * Follows the same pattern as rexIgnoreSetting: it uses the stored hard power parameter when
     * present, else ApCmdHardPower.DEFAULT_SETTING.
     */
    private static HardPowerSetting hardPowerSetting(ComHub lock)
    {
       Optional<ApCmdHardPower> conf = lock.getParameter(
            ExtendedParamId.EXTENDED_CONF_HARD_POWER,
            ApCmdHardPower.class);
       if (conf.isPresent())
       {
           return HardPowerSetting.from(conf.get());
       }

       return ApCmdHardPower.DEFAULT_SETTING;
    }

    /**
     * Registers this page's code in a new PageModel under LockType.OFFLINE_LOCK only.
     */
    @Override
    public PageModel createLayout()
    {
        return new PageModel().add(getCode(),
            LockType.OFFLINE_LOCK);
    }

}
