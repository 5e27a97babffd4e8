/*
 * Settings-mode counterpart of AcuSettingsEditPage for an IP hub's ACU address and port, built on
 * WizardSettingsPage rather than WizardEditPage. It wraps a new AcuSettingsView and the given
 * model, and queues one UpdateIpHubAcuSettingsCommand from the model on apply. It reports that
 * command class from getUpdateCommands, and its title uses the same key and version as the edit
 * page.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.domain.CommandBatch;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.SettingsPageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardSettingsPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.ACUSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.view.AcuSettingsView;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAcuSettingsCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class AcuSettingsPage extends WizardSettingsPage<AcuSettingsView, ACUSettingsModel> {
    private static final int pageVersion = 3;

    public AcuSettingsPage(ACUSettingsModel model) {
        // The second superclass argument is left empty while the model is always present, so a
        // null model fails in Optional.of.
        super(new AcuSettingsView(), Optional.empty(), Optional.of(model));
    }

    @Override
    protected void applySettings(CommandBatch batch, ACUSettingsModel model) {
        batch.add(new UpdateIpHubAcuSettingsCommand(model));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getUpdateCommands() {
        return Collections.singletonList(UpdateIpHubAcuSettingsCommand.class);
    }

    @Override
    protected SettingsPageTitle createPage() {
        return SettingsPageTitle.of("ip.hub.wizard.acu.settings", pageVersion);
    }

}
