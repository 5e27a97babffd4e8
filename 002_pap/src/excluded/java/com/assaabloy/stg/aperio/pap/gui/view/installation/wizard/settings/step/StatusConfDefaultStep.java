/*
 * Offers the status configuration as a default-value step that preselects
 * ApCmdStatusConf.DEFAULT_INTERVAL, with the third constructor argument left empty. On apply, the
 * chosen ApCmdStatusConf becomes a single UpdateStatusConfCommand in the batch. updateCommandTypes
 * reports that one class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.model.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DefaultValueStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.option.StatusConfOptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateStatusConfCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class StatusConfDefaultStep extends DefaultValueStep {

    public StatusConfDefaultStep() {
        super(new StatusConfOptions(),
                Optional.of(ApCmdStatusConf.DEFAULT_INTERVAL),
                Optional.empty());
    }

    protected LocalizedTitle title() {
        return LocalizedTitle.of("status-configuration");
    }

    protected void applyStatusConf(UpdateCommandBatch updateCommandBatch, ApCmdStatusConf appCmdStatusConf) {
        updateCommandBatch.putCommand(new UpdateStatusConfCommand(appCmdStatusConf));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> updateCommandTypes() {
        // This list must name exactly the command that applyStatusConf adds.
        return Collections.singletonList(UpdateStatusConfCommand.class);
    }

    @Override
    protected void applyStep(UpdateCommandBatch commandBatch, CommandParameter value) {
        // Values that are not ApCmdStatusConf fail with ClassCastException.
        applyStatusConf(commandBatch, (ApCmdStatusConf) value);
    }

    @Override
    protected PageTitle header() {
        return title();
    }
}
