/*
 * Adds the status configuration setting to the common, remove-changes flavour of the lock wizard.
 * The panel starts from ApCmdStatusConf.DEFAULT, and each chosen configuration becomes one
 * UpdateStatusConfCommand.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel.StatusConfigurationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateStatusConfCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class StatusConfigurationController extends CommonConfigurationItemController<ApCmdStatusConf> {

    public StatusConfigurationController() {
        // No lock value is read; the model always starts at DEFAULT with the third argument empty.
        super(new StatusConfigurationPanel(), Optional.of(ApCmdStatusConf.DEFAULT), Optional.empty());
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        // The same summary key is used by StatusIncludeButtonConfigurationController.
        return RemoveChangesWizardPanel.createPanel("status-configuration");
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdStatusConf apCmdStatusConf) {
        // The command class comes from the shared "both" command package rather than the lock-only
        // one.
        deviceUpdate.addCommand(new UpdateStatusConfCommand(apCmdStatusConf));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Must name the class that updateCommands adds.
        return Collections.singletonList(UpdateStatusConfCommand.class);
    }
}
