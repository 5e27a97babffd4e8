/*
 * Plugs the office-times open-schedule setting into the include-button wizard: the constructor
 * passes a new ScheduleOpenSettingPanel and the ApCmdOfficeTimes read from the lock to the base
 * class. The overrides build the summary panel, turn a chosen ApCmdOfficeTimes into an
 * UpdateOfficeTimeOutCommand on the DeviceUpdate, and report that command class as the only type
 * this item creates.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.controllers;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.opensettings.ScheduleOpenSettingPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdOfficeTimes;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateOfficeTimeOutCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class ScheduleOpenSettingsIncludeButtonConfigurationItemController extends IncludeButtonConfigurationItemController<ApCmdOfficeTimes> {

    /**
     * Optional.of rejects null with a NullPointerException, so officeTimesInLock must be non-null.
     */
    public ScheduleOpenSettingsIncludeButtonConfigurationItemController(ApCmdOfficeTimes officeTimesInLock) throws ServiceException {
        super(new ScheduleOpenSettingPanel(), Optional.of(officeTimesInLock));
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        // Unlike the site-code item, this summary panel is built with an extra argument of 2,
        // which is passed straight to IncludeButtonWizardPanel.createPanel.
        return IncludeButtonWizardPanel.createPanel("wizard.dataoncard.schedule.open.settings", 2);
    }

    @Override
    protected void updateCommands(final DeviceUpdate deviceUpdate, final ApCmdOfficeTimes apCmdOfficeTimes) {
        deviceUpdate.addCommand(new UpdateOfficeTimeOutCommand(apCmdOfficeTimes));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateOfficeTimeOutCommand.class);
    }
}
