/*
 * Adds the polling interval setting to the common, remove-changes flavour of the lock wizard. The
 * panel starts from ApCmdPollingInterval.DEFAULT, and each chosen interval becomes a single
 * UpdatePollingIntervalCommand on the DeviceUpdate.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel.PollingIntervalPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePollingIntervalCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class PollingIntervalController extends CommonConfigurationItemController<ApCmdPollingInterval> {

    public PollingIntervalController() {
        // The panel needs no help key, and the model always begins at the DEFAULT constant with
        // the third argument empty.
        super(new PollingIntervalPanel(), Optional.of(ApCmdPollingInterval.DEFAULT), Optional.empty());
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        // The same title key is used by PollingIntervalIncludeButtonController.
        return RemoveChangesWizardPanel.createPanel("polling-interval.title");
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdPollingInterval apCmdPollingInterval) {
        // Adds exactly one command, the class that getCommandTypes reports.
        deviceUpdate.addCommand(new UpdatePollingIntervalCommand(apCmdPollingInterval));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdatePollingIntervalCommand.class);
    }
}
