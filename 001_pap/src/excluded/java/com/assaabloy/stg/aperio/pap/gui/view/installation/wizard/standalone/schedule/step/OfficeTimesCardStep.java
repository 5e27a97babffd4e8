/*
 * Optional wizard step that edits office times through a ScheduleOpenSettingPanel. Its default
 * value is ApCmdOfficeTimes.DEFAULT, and its initial value comes from the constructor argument.
 * When the step is applied, the chosen times become one UpdateOfficeTimeOutCommand on the
 * DeviceUpdate. getCommandTypes names that same command class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalone.schedule.step;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.opensettings.ScheduleOpenSettingPanel;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdOfficeTimes;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateOfficeTimeOutCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class OfficeTimesCardStep extends OptionalConfigurationStep<ApCmdOfficeTimes, ScheduleOpenSettingPanel> {
    /**
     * Shown as step 2 together with the title key in getLayoutHelper.
     */
    private static final int stepNumber = 2;

    public OfficeTimesCardStep(ApCmdOfficeTimes times) {
        // Optional.of throws NullPointerException on a null argument, so times must not be null.
        super(new ScheduleOpenSettingPanel(),
              Optional.of(ApCmdOfficeTimes.DEFAULT),
              Optional.of(times));
    }

    @Override
    protected void applyOfficeTimes(DeviceUpdate update, ApCmdOfficeTimes times) {
        // Adds one command per call. Any previous command is not removed here.
        update.addCommand(new UpdateOfficeTimeOutCommand(times));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Lists only the command class this step adds, which lets the base class recognise the
        // step's own commands.
        return Collections.singletonList(
            UpdateOfficeTimeOutCommand.class);
    }

    @Override
    protected KeyTitle getLayoutHelper() {
        final String titleKey = "wizard.dataoncard.schedule.open.settings";
        return KeyTitle.create(titleKey, stepNumber);
    }
}
