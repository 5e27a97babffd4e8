/*
 * Places the Gen5 ACU address settings page behind an include button and turns its model into one
 * device command. The constructor gives the superclass a new AcuGen5SettingsPage and the model.
 * updateCommands forwards the value to applyModel, which adds an
 * UpdateIpHubAcuSettingsGen5Command. getCommandTypes names that same single class, and
 * createConfigurationSummaryPanel builds the include button panel from the title key and step
 * index.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.AcuIpAddressSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.page.AcuGen5SettingsPage;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAcuSettingsGen5Command;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class IpHubAcuSettingsGen5Task extends IncludeButtonConfigurationItemController<AcuIpAddressSettingsModel> {
    /**
     * Step position passed with the title key to the include button panel; it matches the Gen5
     * step's index of 2.
     */
    private static final int stepIndex = 2;

    public IpHubAcuSettingsGen5Task(AcuIpAddressSettingsModel model) throws ServiceException {
        super(new AcuGen5SettingsPage(), Optional.of(model));
    }

    protected IncludeButtonWizardPanel getLayoutHelper() {
        return IncludeButtonWizardPanel.createPanel("ip.hub.wizard.acu.settings", stepIndex);
    }

    protected void applyModel(DeviceUpdate update, AcuIpAddressSettingsModel model) {
        update.addCommand(new UpdateIpHubAcuSettingsGen5Command(model));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Kept equal to the one class applyModel adds.
        return Collections.singletonList(UpdateIpHubAcuSettingsGen5Command.class);
    }

    @Override
    protected void updateCommands(DeviceUpdate update, AcuIpAddressSettingsModel value) {
        applyModel(update, value);
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return getLayoutHelper();
    }
}
