/*
 * Wizard step for the permanent toggle mode. The caller's default toggle mode is wrapped in an
 * Optional and handed to ApplicabilityStepBase with a new ToggleModePageModel. Applying the step
 * casts the item to ApCmdPermanentToggleMode and puts an UpdateToggleModeCommand for it into the
 * batch. That is the only class getCommandClasses reports.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settingsstep;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.parameter.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ApplicabilityStepBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedPageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.model.ToggleModePageModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateToggleModeCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class ToggleModeWizardStep extends ApplicabilityStepBase {

    public ToggleModeWizardStep(ApCmdPermanentToggleMode defaultToggleMode) {
        // Unlike ToggleModeWizardPage, only the caller's value is passed, with no fixed
        // ApCmdPermanentToggleMode.DEFAULT. A null argument makes Optional.of throw.
        super(new ToggleModePageModel(), Optional.of(defaultToggleMode));
    }

    protected LocalizedPageTitle getTitle() {
        // The title is looked up by key alone, with no page number.
        return LocalizedPageTitle.of("wizard.toggle.mode.title");
    }

    protected void applyToggleMode(UpdateCommandBatch b, ApCmdPermanentToggleMode toggleMode) {
        b.putCommand(new UpdateToggleModeCommand(toggleMode));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandClasses() {
        return Collections.singletonList(UpdateToggleModeCommand.class);
    }

    @Override
    protected void applyStep(UpdateCommandBatch b, CommandParameter item) {
        // The cast throws ClassCastException if the model yields any other CommandParameter type.
        applyToggleMode(b, (ApCmdPermanentToggleMode) item);
    }

    @Override
    protected PageTitle getPageTitle() {
        return getTitle();
    }
}
