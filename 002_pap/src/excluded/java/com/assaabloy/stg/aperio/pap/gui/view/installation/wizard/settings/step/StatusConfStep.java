/*
 * Offers the status configuration with a caller-supplied starting value, which may be empty,
 * passed to ApplicabilityStepBase along with StatusConfOptions. Applying it casts the selected
 * parameter and adds one UpdateStatusConfCommand, the only class returned by updateCommandTypes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.model.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ApplicabilityStepBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedPageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.option.StatusConfOptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateStatusConfCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class StatusConfStep extends ApplicabilityStepBase {

    public StatusConfStep(Optional<ApCmdStatusConf> initialValue) {
        super(new StatusConfOptions(), initialValue);
    }

    protected LocalizedPageTitle title() {
        // Uses the same key as StatusConfDefaultStep, wrapped as a LocalizedPageTitle; header()
        // returns it.
        return LocalizedPageTitle.of("status-configuration");
    }

    protected void applyStatusConf(UpdateCommandBatch updateCommandBatch, ApCmdStatusConf appCmdStatusConf) {
        updateCommandBatch.putCommand(new UpdateStatusConfCommand(appCmdStatusConf));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> updateCommandTypes() {
        return Collections.singletonList(UpdateStatusConfCommand.class);
    }

    @Override
    protected void applyStep(UpdateCommandBatch commandBatch, CommandParameter value) {
        // Any other CommandParameter type throws ClassCastException before the batch is touched.
        applyStatusConf(commandBatch, (ApCmdStatusConf) value);
    }

    @Override
    protected PageTitle header() {
        return title();
    }
}
