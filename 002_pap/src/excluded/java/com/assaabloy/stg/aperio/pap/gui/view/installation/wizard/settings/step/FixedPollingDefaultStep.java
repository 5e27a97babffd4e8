/*
 * Offers the fixed polling setting as a default-value step that starts from
 * FixedPollingValue.defaultValue(). One selected FixedPollingValue yields two commands: a polling
 * interval and a fixed-polling enable flag. The constructor gives FixedPollingOptions, the default
 * and an empty Optional to DefaultValueStep. applyStep casts the selected parameter, and
 * updateCommandTypes lists the same two command classes that applyFixedPollingInterval adds.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.model.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DefaultValueStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.option.FixedPollingOptions;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.option.FixedPollingValue;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateFixedPollingIntervalEnableCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePollingIntervalCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class FixedPollingDefaultStep extends DefaultValueStep {

    public FixedPollingDefaultStep() {
        super(new FixedPollingOptions(),
                Optional.of(FixedPollingValue.defaultValue()),
                Optional.empty());
    }

    protected LocalizedTitle title() {
        // Uses the same "polling-interval.title" key as PollingIntervalDefaultStep, with 2 passed
        // as an extra argument.
        return LocalizedTitle.of("polling-interval.title", 2);
    }

    protected void applyFixedPollingInterval(UpdateCommandBatch updateCommandBatch, FixedPollingValue fixedPollingValue) {
        // Both commands are built from the one FixedPollingValue, so the interval and the enable
        // flag in the batch always come from the same selection.
        updateCommandBatch.putCommand(new UpdatePollingIntervalCommand(fixedPollingValue.getPollingInterval()));
        updateCommandBatch.putCommand(new UpdateFixedPollingIntervalEnableCommand(fixedPollingValue.getFixedPollingIntervalEnable()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> updateCommandTypes() {
        // If a command is added to or removed from applyFixedPollingInterval, this list must
        // change with it.
        return Arrays.asList(UpdatePollingIntervalCommand.class, UpdateFixedPollingIntervalEnableCommand.class);
    }

    @Override
    protected void applyStep(UpdateCommandBatch commandBatch, CommandParameter value) {
        // A value of any other CommandParameter type throws ClassCastException.
        applyFixedPollingInterval(commandBatch, (FixedPollingValue) value);
    }

    @Override
    protected PageTitle header() {
        return title();
    }
}
