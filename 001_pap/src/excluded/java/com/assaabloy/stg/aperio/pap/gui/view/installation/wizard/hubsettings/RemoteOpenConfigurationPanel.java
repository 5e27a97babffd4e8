/*
 * Picks the remote-open editor page that suits a hub's capabilities and turns the edited
 * RemoteOpenConfig into hub update commands. Callers check isVisible first, because constructing
 * the panel for a hub with neither capability throws a ServiceException. Unlike the
 * comparison-based remote-open step, applyUpdate never looks at the hub's current values. It adds
 * at most one command, chosen by which value the state carries.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hubsettings;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings.DurationPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings.RemoteOpenConfig;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings.RemoteOpenPanelBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings.TtlPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.HubCapability;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateRemoteOpenCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateRemoteUnlockTimeToLiveCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

class RemoteOpenConfigurationPanel extends DeviceConfigurationPanel<RemoteOpenConfig> {

    private static final int PANEL_ID = 2;

    RemoteOpenConfigurationPanel(ComHub config) {
        // createState is evaluated twice, once for the page and once for the initial state, both
        // via RemoteOpenConfig.fromConfiguration on the same hub.
        super(createSource(config), Optional.of(createState(config)));
    }

    public static boolean isVisible(ComHub config) {
        // These are the same two conditions createSource accepts, so a panel shown only when this
        // is true never reaches the exception branch.
        return hasUnlockDuration(config) || supportsWiegand(config);
    }

    @Override
    protected IncludeOptionPanel createPanel() {
        return IncludeOptionPanel.of("remote-open.panel.header", PANEL_ID);
    }

    @Override
    protected void applyUpdate(DeviceUpdate update, RemoteOpenConfig state) {
        // Remote-open takes precedence: when the state has both values, only the remote-open
        // command is added and the TTL is dropped; when it has neither, the update is left
        // unchanged.
        if (state.hasRemoteOpen()) {
            applyRemoteOpen(update, state);
        } else if (state.hasTimeToLive()) {
            applyUnlockTtl(update, state);
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Arrays.asList(UpdateRemoteOpenCommand.class, UpdateRemoteUnlockTimeToLiveCommand.class);
    }

    private static void applyUnlockTtl(DeviceUpdate update, RemoteOpenConfig state) {
        update.addCommand(new UpdateRemoteUnlockTimeToLiveCommand(state.getTimeToLive()));
    }

    private static void applyRemoteOpen(DeviceUpdate update, RemoteOpenConfig state) {
        update.addCommand(new UpdateRemoteOpenCommand(state.getRemoteOpen()));
    }

    private static boolean supportsWiegand(ComHub config) {
        return config.hasFlavour(HubCapability.APCMD_HUB_CAPABILITY_WIEGAND);
    }

    private static boolean hasUnlockDuration(ComHub config) {
        // A TTL counts as available unless the hub's value reports itself unsupported.
        return !config.getRemoteUnlockTimeToLive().isUnsupported();
    }

    private static RemoteOpenPanelBase<RemoteOpenConfig> createSource(ComHub config) {
        // Wiegand is checked first, so a hub that supports both gets the DurationPage rather than
        // the TtlPage.
        if (supportsWiegand(config)) {
            return new DurationPage(createState(config));
        } else if (hasUnlockDuration(config)) {
            return new TtlPage(createState(config));
        } else {
            throw new ServiceException("Panel must not be displayed if both unlockDuration and ttl is not supported by hub.");
        }
    }

    private static RemoteOpenConfig createState(ComHub config) {
        return RemoteOpenConfig.fromConfiguration(config);
    }
}
