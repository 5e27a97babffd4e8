/*
 * Builds the plain wizard item for an IP hub's network mask and default gateway. It pairs a
 * NetworkSettingsPanel with the given model and adds one UpdateIPHubNetworkSettingsCommand built
 * from the model to a DeviceUpdate. It names that command class as its only command type and
 * creates a two-row summary panel under "ip.hub.wizard.network.settings". The descriptor picks it
 * when the hub is not device-aware.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.NetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.panels.NetworkSettingsPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIPHubNetworkSettingsCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class NetworkSettingsConfigurationItemController extends CommonConfigurationItemController<NetworkSettingsModel> {

    public NetworkSettingsConfigurationItemController(NetworkSettingsModel configurationModel) {
        // The model is wrapped as present, and the middle superclass argument stays empty.
        super(new NetworkSettingsPanel(), Optional.empty(), Optional.of(configurationModel));
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, NetworkSettingsModel model) {
        // Exactly one command is added per call, carrying the model passed in.
        deviceUpdate.addCommand(new UpdateIPHubNetworkSettingsCommand(model));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Must match the class added in updateCommands, since both describe the same single
        // command.
        return Collections.singletonList(UpdateIPHubNetworkSettingsCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        // Two rows, passed as a literal here rather than a constant as in the ACU controllers.
        return RemoveChangesWizardPanel.createPanel("ip.hub.wizard.network.settings",
                2);
    }
}
