/*
 * Builds a wizard step that edits a hub's remote-open value and remote-unlock time-to-live,
 * starting from the values the hub currently holds. When the step is applied, applyUpdate handles
 * the remote-open value first and the TTL second. For each, the command of that type is removed
 * from the DeviceUpdate when the chosen value equals the hub's current one. Otherwise a command
 * carrying the new value is added. The static applyRemoteOpen works without a panel instance and
 * only adds a remote-open command when none has been queued yet.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hubsettings;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubCapabilityBit;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hubsettings.eacsettings.RemoteOpenPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings.RemoteOpenSetting;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateRemoteOpenCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateRemoteUnlockTimeToLiveCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class RemoteOpenComhubPanel extends OptionalConfigurationStep<RemoteOpenSetting> {

    private static final int PANEL_ID = 2;
    /**
     * Hub values as read when the step was built; the open and TTL checks compare against them to
     * decide between removing and adding a command.
     */
    private final ComHub config;

    RemoteOpenComhubPanel(ComHub config) {
        // Both the panel and the last superclass argument are built from the hub's current
        // remote-open and TTL values; the middle argument is left empty.
        super(new RemoteOpenPanel(createSettings(config)), Optional.empty(), Optional.of(createSettings(config)));
        this.config = config;
    }

    // Replaces the hub's default remote-open value unless the hub supports Wiegand or an update is already queued
    public static void applyRemoteOpen(ComHub config, DeviceUpdate update) {
        if (config.getRemoteOpen().equals(ApCmdRemoteOpen.DEFAULT)) {
            // Only emptiness matters here, so a remote-open command queued earlier, for example by
            // this step's own applyOpenSetting, keeps priority over the automatic value.
            List<UpdateCommand> buildSoFar = update.getCommands()
                .stream()
                .filter(cmd -> cmd instanceof UpdateRemoteOpenCommand)
                .collect(Collectors.toList());
            if (!isWiegandCapable(config) && buildSoFar.isEmpty()) {
                // Example: a hub without the Wiegand capability bit, still on DEFAULT, with no
                // queued remote-open command, gets ENABLED_ZERO_DURATION.
                update.addCommand(new UpdateRemoteOpenCommand(ApCmdRemoteOpen.ENABLED_ZERO_DURATION));
            }
        }
    }

    private static boolean isWiegandCapable(ComHub config) {
        return config.hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_WIEGAND);
    }

    /**
     * Pairs the hub's remote-open value with its TTL into the single value type this step edits.
     */
    private static RemoteOpenSetting createSettings(ComHub config) {
        return RemoteOpenSetting.of(config.getRemoteOpen(), config.getRemoteUnlockTimeToLive());
    }

    @Override
    protected void applyUpdate(DeviceUpdate update, RemoteOpenSetting settings) {
        // The two helpers touch different command classes, so their order does not change the
        // result.
        applyOpenSetting(update, settings);
        applyTtlSetting(update, settings);
    }

    private void applyOpenSetting(DeviceUpdate update, RemoteOpenSetting settings) {
        // Choosing the hub's current value again clears any remote-open command left from an
        // earlier pass, so nothing redundant is sent.
        if (settings.getRemoteOpen().equals(config.getRemoteOpen())) {
            update.removeCommand(UpdateRemoteOpenCommand.class);
        } else if (needsFallback(settings)) {
            // Example: a Wiegand-capable hub with a selected value whose default unlock duration
            // is ZERO_DURATION receives DEFAULT instead of that value.
            update.addCommand(new UpdateRemoteOpenCommand(ApCmdRemoteOpen.DEFAULT));
        } else {
            update.addCommand(new UpdateRemoteOpenCommand(settings.getRemoteOpen()));
        }
    }

    // A zero unlock duration on a Wiegand-capable hub falls back to the default remote-open value
    private boolean needsFallback(RemoteOpenSetting settings) {
        return settings.getRemoteOpen().getDefaultUnlockDuration().equals(ApCmdRemoteOpen.ZERO_DURATION) && config.hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_WIEGAND);
    }

    private void applyTtlSetting(DeviceUpdate update, RemoteOpenSetting settings) {
        // Same rule as for remote-open: an unchanged TTL removes any queued TTL command, and a
        // changed one adds a command with the new value.
        if (settings.getTimeToLive().equals(config.getRemoteUnlockTimeToLive())) {
            update.removeCommand(UpdateRemoteUnlockTimeToLiveCommand.class);
        } else {
            update.addCommand(new UpdateRemoteUnlockTimeToLiveCommand(settings.getTimeToLive()));
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // These are exactly the two command classes that applyOpenSetting and applyTtlSetting add
        // or remove.
        return Arrays.asList(UpdateRemoteOpenCommand.class, UpdateRemoteUnlockTimeToLiveCommand.class);
    }

    @Override
    protected KeyTitle createPanel() {
        return KeyTitle.of("remote-open.panel.header", PANEL_ID);
    }
}
