/*
 * Edit-mode wizard page for an IP hub's ACU address and port. It pairs a new AcuSettingsView with
 * the supplied ACUSettingsModel and titles itself from a message key and page version. When asked
 * to apply, it queues one UpdateIpHubAcuSettingsCommand built from the model. getUpdateCommands
 * names that same command class, so the two methods must be changed together.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.domain.CommandBatch;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.EditPageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardEditPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.ACUSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.view.AcuSettingsView;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAcuSettingsCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class AcuSettingsEditPage extends WizardEditPage<AcuSettingsView, ACUSettingsModel> {

    /**
     * Version number passed with the title key in createPage; the settings-mode AcuSettingsPage
     * uses the same value.
     */
    private final static int pageVersion = 3;

    public AcuSettingsEditPage(ACUSettingsModel model) {
        // Only the model is handed to WizardEditPage, and Optional.of fails at once on a null
        // model.
        super(new AcuSettingsView(), Optional.of(model));
    }

    @Override
    protected EditPageTitle createPage() {
        return EditPageTitle.of("ip.hub.wizard.acu.settings",
                pageVersion);
    }

    @Override
    protected void applySettings(CommandBatch batch, ACUSettingsModel model) {
        batch.add(new UpdateIpHubAcuSettingsCommand(model));

    }

    @Override
    protected List<Class<? extends UpdateCommand>> getUpdateCommands() {
        return Collections.singletonList(UpdateIpHubAcuSettingsCommand.class);
    }

}
