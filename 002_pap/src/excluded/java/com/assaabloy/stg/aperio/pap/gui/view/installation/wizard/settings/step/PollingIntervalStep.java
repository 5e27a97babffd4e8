/*
 * Offers the plain polling interval with a caller-supplied starting value, which may be empty,
 * handed to ApplicabilityStepBase together with PollingIntervalOptions. Applying it casts the
 * selection and puts one UpdatePollingIntervalCommand into the batch. FixedPollingStep produces
 * the same command class alongside an enable flag.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.model.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ApplicabilityStepBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedPageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.option.PollingIntervalOptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePollingIntervalCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class PollingIntervalStep extends ApplicabilityStepBase {

    public PollingIntervalStep(Optional<ApCmdPollingInterval> initialValue) {
        super(new PollingIntervalOptions(), initialValue);
    }

    protected LocalizedPageTitle title() {
        // Same key as FixedPollingStep, but without the numeric argument.
        return LocalizedPageTitle.of("polling-interval.title");
    }

    protected void applyPollingInterval(UpdateCommandBatch updateCommandBatch, ApCmdPollingInterval appCmdPollingInterval) {
        updateCommandBatch.putCommand(new UpdatePollingIntervalCommand(appCmdPollingInterval));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> updateCommandTypes() {
        // This list must match the single command that applyPollingInterval adds.
        return Collections.singletonList(UpdatePollingIntervalCommand.class);
    }

    @Override
    protected void applyStep(UpdateCommandBatch commandBatch, CommandParameter value) {
        // A value of the wrong CommandParameter type throws ClassCastException here.
        applyPollingInterval(commandBatch, (ApCmdPollingInterval) value);
    }

    @Override
    protected PageTitle header() {
        return title();
    }
}
