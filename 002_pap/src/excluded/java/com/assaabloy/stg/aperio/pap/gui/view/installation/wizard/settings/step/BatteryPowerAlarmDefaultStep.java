/*
 * Offers the battery power alarm choices as a wizard step that starts from
 * ApCmdPowerAlarm.DEFAULT_ALARM. When the step is applied, the chosen value becomes one
 * UpdateBatteryPowerAlarmCommand in the given batch. The constructor hands PowerAlarmOptions, the
 * default and an empty Optional to DefaultValueStep. The base class then passes the selected
 * parameter to applyStep, and updateCommandTypes names the one command class that applyStep adds,
 * so the two must be kept matching.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.model.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DefaultValueStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.option.PowerAlarmOptions;
import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateBatteryPowerAlarmCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class BatteryPowerAlarmDefaultStep extends DefaultValueStep {

    public BatteryPowerAlarmDefaultStep(AppContext appContext) {
        super(new PowerAlarmOptions(appContext),
                Optional.of(ApCmdPowerAlarm.DEFAULT_ALARM),
                Optional.empty());
    }

    protected LocalizedTitle title() {
        return LocalizedTitle.of("battery-power-alarm");
    }

    protected void applyPowerAlarm(UpdateCommandBatch updateCommandBatch, ApCmdPowerAlarm appCmdPowerAlarm) {
        updateCommandBatch.putCommand(new UpdateBatteryPowerAlarmCommand(appCmdPowerAlarm));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> updateCommandTypes() {
        // The list must name exactly the class that applyPowerAlarm puts into the batch. It is a
        // single-element list that cannot be modified.
        return Collections.singletonList(UpdateBatteryPowerAlarmCommand.class);
    }

    @Override
    protected void applyStep(UpdateCommandBatch commandBatch, CommandParameter value) {
        // The value must be an ApCmdPowerAlarm, which is the type PowerAlarmOptions deals in. Any
        // other CommandParameter type fails here with ClassCastException.
        applyPowerAlarm(commandBatch, (ApCmdPowerAlarm) value);
    }

    @Override
    protected PageTitle header() {
        return title();
    }
}
