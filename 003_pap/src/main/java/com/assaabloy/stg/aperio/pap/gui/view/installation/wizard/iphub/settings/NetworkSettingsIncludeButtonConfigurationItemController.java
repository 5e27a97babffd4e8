/*
 * Builds the include-button variant of the network settings wizard item, chosen by the descriptor
 * when DeviceAwareUtil.shouldUseDeviceAware is true. It uses the same panel, model, summary key,
 * row count and command as the plain network controller. Its superclass takes only the panel and
 * model, and its summary is an IncludeButtonWizardPanel. The constructor declares
 * ServiceException, which the descriptor's list builder and constructor declare in turn.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.NetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.panels.NetworkSettingsPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIPHubNetworkSettingsCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class NetworkSettingsIncludeButtonConfigurationItemController extends IncludeButtonConfigurationItemController<NetworkSettingsModel> {

    public NetworkSettingsIncludeButtonConfigurationItemController(NetworkSettingsModel configurationModel) throws ServiceException {
        super(new NetworkSettingsPanel(), Optional.of(configurationModel));
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        // Same key and two-row count as the plain network controller; only the panel class
        // differs.
        return IncludeButtonWizardPanel.createPanel("ip.hub.wizard.network.settings",
                2);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, NetworkSettingsModel networkSettingsModel) {
        // Builds one UpdateIPHubNetworkSettingsCommand from the given model and adds it to the
        // update.
        deviceUpdate.addCommand(new UpdateIPHubNetworkSettingsCommand(networkSettingsModel));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Lists the one class that updateCommands adds; a second command type would need an entry
        // here too.
        return Collections.singletonList(UpdateIPHubNetworkSettingsCommand.class);
    }
}
