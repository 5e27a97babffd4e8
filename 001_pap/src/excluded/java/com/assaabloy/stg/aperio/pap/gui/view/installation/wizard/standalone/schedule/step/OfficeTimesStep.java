/*
 * Wizard step that edits office times through a ScheduleOpenSettingPanel, starting from the times
 * passed to the constructor. Unlike the card variant, it has no separate default value and lays
 * its title out through an IncludeOptionPanel. Applying the step adds one
 * UpdateOfficeTimeOutCommand. getCommandTypes reports that class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalone.schedule.step;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.opensettings.ScheduleOpenSettingPanel;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdOfficeTimes;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateOfficeTimeOutCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class OfficeTimesStep extends DeviceConfigurationPanel<ScheduleOpenSettingPanel, ApCmdOfficeTimes> {
    /**
     * Passed with the title key to IncludeOptionPanel.create as the step's position.
     */
    private static final int stepNumber = 2;

    public OfficeTimesStep(ApCmdOfficeTimes times) {
        // The initial value is wrapped with Optional.of, so a null times argument throws
        // NullPointerException.
        super(new ScheduleOpenSettingPanel(), Optional.of(times));
    }

    @Override
    protected IncludeOptionPanel getLayoutHelper() {
        final String titleKey = "wizard.dataoncard.schedule.open.settings";
        return IncludeOptionPanel.create(titleKey, stepNumber);
    }

    @Override
    protected void applyOfficeTimes(DeviceUpdate update, ApCmdOfficeTimes times) {
        // Each call appends a new command, carrying the times chosen in the panel.
        update.addCommand(new UpdateOfficeTimeOutCommand(times));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // A single-element list naming the one command type this step produces.
        return Collections.singletonList(
            UpdateOfficeTimeOutCommand.class);
    }
}
