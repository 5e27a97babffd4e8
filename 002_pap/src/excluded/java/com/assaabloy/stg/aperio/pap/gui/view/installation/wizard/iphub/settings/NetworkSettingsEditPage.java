/*
 * Edit-mode wizard page for an IP hub's network address and mask. It pairs a new
 * NetworkSettingsView with the supplied NetworkSettingsModel and titles itself from a message key
 * and version. On apply it queues one UpdateIPHubNetworkSettingsCommand built from the model.
 * getUpdateCommands reports that same class, so both methods must change together.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.domain.CommandBatch;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.EditPageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardEditPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.NetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.view.NetworkSettingsView;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIPHubNetworkSettingsCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class NetworkSettingsEditPage extends WizardEditPage<NetworkSettingsView, NetworkSettingsModel> {

    /**
     * Passed with the title key; it matches NetworkSettingsPage and differs from the ACU pages,
     * which use 3.
     */
    private final static int pageVersion = 2;

    public NetworkSettingsEditPage(NetworkSettingsModel model) {
        // Only the model is given to WizardEditPage; Optional.of rejects a null model.
        super(new NetworkSettingsView(), Optional.of(model));
    }

    @Override
    protected EditPageTitle createPage() {
        return EditPageTitle.of(
                "ip.hub.wizard.network.settings",
                pageVersion);
    }

    @Override
    protected void applySettings(CommandBatch batch, NetworkSettingsModel model) {
        batch.add(new UpdateIPHubNetworkSettingsCommand(model));

    }

    @Override
    protected List<Class<? extends UpdateCommand>> getUpdateCommands() {
        return Collections.singletonList(UpdateIPHubNetworkSettingsCommand.class);
    }

}
