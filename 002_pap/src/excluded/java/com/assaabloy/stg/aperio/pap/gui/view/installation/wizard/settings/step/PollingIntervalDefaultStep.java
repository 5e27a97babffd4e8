/*
 * Offers the plain polling interval as a default-value step that preselects
 * ApCmdPollingInterval.DEFAULT_INTERVAL, leaving the third constructor argument empty. On apply,
 * the chosen ApCmdPollingInterval becomes one UpdatePollingIntervalCommand. updateCommandTypes
 * reports only that class, unlike FixedPollingDefaultStep, which also sends an enable command.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.model.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DefaultValueStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.option.PollingIntervalOptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePollingIntervalCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class PollingIntervalDefaultStep extends DefaultValueStep {

    public PollingIntervalDefaultStep() {
        super(new PollingIntervalOptions(),
                Optional.of(ApCmdPollingInterval.DEFAULT_INTERVAL),
                Optional.empty());
    }

    protected LocalizedTitle title() {
        // Same key as FixedPollingDefaultStep, but without the extra numeric argument.
        return LocalizedTitle.of("polling-interval.title");
    }

    protected void applyPollingInterval(UpdateCommandBatch updateCommandBatch, ApCmdPollingInterval appCmdPollingInterval) {
        updateCommandBatch.putCommand(new UpdatePollingIntervalCommand(appCmdPollingInterval));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> updateCommandTypes() {
        // This list must stay in line with what applyPollingInterval puts into the batch.
        return Collections.singletonList(UpdatePollingIntervalCommand.class);
    }

    @Override
    protected void applyStep(UpdateCommandBatch commandBatch, CommandParameter value) {
        // Only ApCmdPollingInterval values are accepted; anything else fails with
        // ClassCastException.
        applyPollingInterval(commandBatch, (ApCmdPollingInterval) value);
    }

    @Override
    protected PageTitle header() {
        return title();
    }
}
