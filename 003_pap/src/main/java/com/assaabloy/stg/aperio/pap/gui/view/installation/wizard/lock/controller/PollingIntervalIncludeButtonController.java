/*
 * Adds the polling interval setting to the include-button flavour of the lock wizard. The caller's
 * optional interval is handed to the base controller with a PollingIntervalPanel. The overrides
 * give the summary panel and turn a chosen interval into one UpdatePollingIntervalCommand.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel.PollingIntervalPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePollingIntervalCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class PollingIntervalIncludeButtonController extends IncludeButtonConfigurationItemController<ApCmdPollingInterval> {

    public PollingIntervalIncludeButtonController(Optional<ApCmdPollingInterval> apCmdPollingInterval) throws ServiceException {
        // Unlike PollingIntervalController, no default is filled in here; an empty Optional
        // reaches the superclass as empty.
        super(new PollingIntervalPanel(), apCmdPollingInterval);
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        // Shares its title key with the common-flavour controller.
        return IncludeButtonWizardPanel.createPanel("polling-interval.title");
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdPollingInterval pollingInterval) {
        // One command per call; getCommandTypes must list the same class.
        deviceUpdate.addCommand(new UpdatePollingIntervalCommand(pollingInterval));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Returns an immutable single-element list.
        return Collections.singletonList(UpdatePollingIntervalCommand.class);
    }
}
