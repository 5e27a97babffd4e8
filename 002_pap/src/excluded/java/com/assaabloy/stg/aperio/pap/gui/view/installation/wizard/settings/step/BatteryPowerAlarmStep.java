/*
 * Offers the same battery power alarm setting as BatteryPowerAlarmDefaultStep, but the caller
 * supplies the starting value as an Optional, which may be empty. ApplicabilityStepBase receives
 * PowerAlarmOptions and that value. On apply, applyStep casts the selected parameter and
 * applyPowerAlarm adds one UpdateBatteryPowerAlarmCommand, which is the single class that
 * updateCommandTypes reports.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.model.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ApplicabilityStepBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedPageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.option.PowerAlarmOptions;
import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateBatteryPowerAlarmCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class BatteryPowerAlarmStep extends ApplicabilityStepBase {

    public BatteryPowerAlarmStep(Optional<ApCmdPowerAlarm> initialValue, AppContext appContext) {
        super(new PowerAlarmOptions(appContext), initialValue);
    }

    /**
     * The key "battery-power-alarm" is the same one the default step uses, but it is wrapped in
     * LocalizedPageTitle instead of LocalizedTitle. header() returns this title.
     */
    protected LocalizedPageTitle title() {
        return LocalizedPageTitle.of("battery-power-alarm");
    }

    protected void applyPowerAlarm(UpdateCommandBatch updateCommandBatch, ApCmdPowerAlarm appCmdPowerAlarm) {
        updateCommandBatch.putCommand(new UpdateBatteryPowerAlarmCommand(appCmdPowerAlarm));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> updateCommandTypes() {
        return Collections.singletonList(UpdateBatteryPowerAlarmCommand.class);
    }

    @Override
    protected void applyStep(UpdateCommandBatch commandBatch, CommandParameter value) {
        // Anything other than an ApCmdPowerAlarm throws ClassCastException before any command
        // reaches the batch.
        applyPowerAlarm(commandBatch, (ApCmdPowerAlarm) value);
    }

    @Override
    protected PageTitle header() {
        return title();
    }
}
