/*
 * Settings-mode page for an IP hub's network address and mask, built on WizardSettingsPage. It
 * shows a new NetworkSettingsView over the given model and queues one
 * UpdateIPHubNetworkSettingsCommand from the model when settings are applied. It lists that
 * command class in getUpdateCommands and titles itself with the same key and version as
 * NetworkSettingsEditPage.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.domain.CommandBatch;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.SettingsPageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardSettingsPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.NetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.view.NetworkSettingsView;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIPHubNetworkSettingsCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class NetworkSettingsPage extends WizardSettingsPage<NetworkSettingsView, NetworkSettingsModel> {

    private final static int pageVersion = 2;

    public NetworkSettingsPage(NetworkSettingsModel model) {
        // The middle superclass argument is empty, as in the other settings pages here, and the
        // model must be non-null for Optional.of.
        super(new NetworkSettingsView(), Optional.empty(), Optional.of(model));
    }

    @Override
    protected void applySettings(CommandBatch batch, NetworkSettingsModel model) {
        batch.add(new UpdateIPHubNetworkSettingsCommand(model));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getUpdateCommands() {
        return Collections.singletonList(UpdateIPHubNetworkSettingsCommand.class);
    }

    @Override
    protected SettingsPageTitle createPage() {
        return SettingsPageTitle.of(
                "ip.hub.wizard.network.settings",
                pageVersion);
    }

}
