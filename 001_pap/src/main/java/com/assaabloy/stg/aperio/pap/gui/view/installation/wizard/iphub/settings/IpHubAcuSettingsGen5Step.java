/*
 * Wraps the Gen5 ACU address settings page in a common configuration item and turns its model into
 * one device command. The superclass gets a new AcuGen5SettingsPage, an empty first Optional and
 * the model. updateCommands forwards to applyModel, which adds an
 * UpdateIpHubAcuSettingsGen5Command built from the model. getCommandTypes lists only that class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.AcuIpAddressSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.page.AcuGen5SettingsPage;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAcuSettingsGen5Command;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class IpHubAcuSettingsGen5Step extends CommonConfigurationItemController<AcuIpAddressSettingsModel> {
    /**
     * Step position 2, the same as in the Gen5 task class, passed with the title key to the
     * summary panel.
     */
    private static final int stepIndex = 2;

    public IpHubAcuSettingsGen5Step(AcuIpAddressSettingsModel model) {
        super(new AcuGen5SettingsPage(), Optional.empty(), Optional.of(model));
    }

    protected void applyModel(DeviceUpdate update, AcuIpAddressSettingsModel model) {
        update.addCommand(new UpdateIpHubAcuSettingsGen5Command(model));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateIpHubAcuSettingsGen5Command.class);
    }

    protected RemoveChangesWizardPanel getLayoutHelper() {
        // Unlike the DHCP step, this leaves the change and remove buttons at their default
        // visibility.
        return RemoveChangesWizardPanel.createPanel("ip.hub.wizard.acu.settings", stepIndex);
    }

    @Override
    protected void updateCommands(DeviceUpdate update, AcuIpAddressSettingsModel value) {
        applyModel(update, value);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        return getLayoutHelper();
    }
}
