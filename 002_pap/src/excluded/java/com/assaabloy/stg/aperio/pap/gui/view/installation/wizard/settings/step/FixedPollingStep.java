/*
 * Offers the fixed polling setting with a caller-supplied starting value, which may be an empty
 * Optional, passed to ApplicabilityStepBase together with FixedPollingOptions. Applying it splits
 * the chosen FixedPollingValue into an UpdatePollingIntervalCommand and an
 * UpdateFixedPollingIntervalEnableCommand. updateCommandTypes reports exactly these two classes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.model.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ApplicabilityStepBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedPageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.option.FixedPollingOptions;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.option.FixedPollingValue;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateFixedPollingIntervalEnableCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePollingIntervalCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class FixedPollingStep extends ApplicabilityStepBase {

    public FixedPollingStep(Optional<FixedPollingValue> initialValue) {
        super(new FixedPollingOptions(), initialValue);
    }

    protected LocalizedPageTitle title() {
        // The key matches PollingIntervalStep, but 2 is passed as an extra argument.
        return LocalizedPageTitle.of("polling-interval.title", 2);
    }

    protected void applyFixedPollingInterval(UpdateCommandBatch updateCommandBatch, FixedPollingValue fixedPollingValue) {
        // The interval and the enable flag both come from one selection, so the batch never mixes
        // values from different choices.
        updateCommandBatch.putCommand(new UpdatePollingIntervalCommand(fixedPollingValue.getPollingInterval()));
        updateCommandBatch.putCommand(new UpdateFixedPollingIntervalEnableCommand(fixedPollingValue.getFixedPollingIntervalEnable()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> updateCommandTypes() {
        // UpdatePollingIntervalCommand is also reported by PollingIntervalStep, so both steps
        // claim that command class.
        return Arrays.asList(UpdatePollingIntervalCommand.class, UpdateFixedPollingIntervalEnableCommand.class);
    }

    @Override
    protected void applyStep(UpdateCommandBatch commandBatch, CommandParameter value) {
        // A CommandParameter that is not a FixedPollingValue raises ClassCastException.
        applyFixedPollingInterval(commandBatch, (FixedPollingValue) value);
    }

    @Override
    protected PageTitle header() {
        return title();
    }
}
