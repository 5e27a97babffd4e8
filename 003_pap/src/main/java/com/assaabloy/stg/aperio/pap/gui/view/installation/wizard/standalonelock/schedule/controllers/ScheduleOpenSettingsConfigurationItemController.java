/*
 * Wires the scheduled-open office-hours step of a standalone-lock wizard into the shared
 * CommonConfigurationItemController. The base receives a ScheduleOpenSettingPanel, an unknown
 * default and the lock's current office times. It calls back here to turn the edited model into a
 * device command, and uses the command type list and summary panel to identify and describe what
 * this step adds.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.controllers;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.opensettings.ScheduleOpenSettingPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdOfficeTimes;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateOfficeTimeOutCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class ScheduleOpenSettingsConfigurationItemController extends CommonConfigurationItemController<ApCmdOfficeTimes> {

    public ScheduleOpenSettingsConfigurationItemController(ApCmdOfficeTimes officeTimesInLock) {
        // Optional.of throws NullPointerException on a null argument, so officeTimesInLock must
        // not be null; ApCmdOfficeTimes.UNKNOWN is handed to the base as the default value.
        super(new ScheduleOpenSettingPanel(), Optional.of(ApCmdOfficeTimes.UNKNOWN), Optional.of(officeTimesInLock));
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdOfficeTimes model) {
        // A new ApCmdOfficeTimes is built from the model's start and end times, so the queued
        // command carries its own object rather than the model instance.
        deviceUpdate.addCommand(new UpdateOfficeTimeOutCommand(new ApCmdOfficeTimes(model.getStartTime(), model.getEndTime())));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Exactly one command class is reported, matching the single command that updateCommands
        // adds.
        return Collections.singletonList(UpdateOfficeTimeOutCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        return RemoveChangesWizardPanel.createPanel("wizard.dataoncard.schedule.open.settings", 2);
    }
}
