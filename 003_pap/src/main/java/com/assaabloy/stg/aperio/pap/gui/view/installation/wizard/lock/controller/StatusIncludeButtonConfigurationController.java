/*
 * Adds the status configuration setting to the include-button flavour of the lock wizard. The
 * caller's optional ApCmdStatusConf is passed to the base controller with a
 * StatusConfigurationPanel, and a chosen value is turned into one UpdateStatusConfCommand.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel.StatusConfigurationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateStatusConfCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class StatusIncludeButtonConfigurationController extends IncludeButtonConfigurationItemController<ApCmdStatusConf> {

    public StatusIncludeButtonConfigurationController(Optional<ApCmdStatusConf> model) throws ServiceException {
        // The Optional is forwarded as given; no DEFAULT is substituted when it is empty.
        super(new StatusConfigurationPanel(), model);
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        // Shares its key with StatusConfigurationController.
        return IncludeButtonWizardPanel.createPanel("status-configuration");
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdStatusConf apCmdStatusConf) {
        // Adds one command per call, matching getCommandTypes.
        deviceUpdate.addCommand(new UpdateStatusConfCommand(apCmdStatusConf));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Returns an immutable single-element list.
        return Collections.singletonList(UpdateStatusConfCommand.class);
    }
}
