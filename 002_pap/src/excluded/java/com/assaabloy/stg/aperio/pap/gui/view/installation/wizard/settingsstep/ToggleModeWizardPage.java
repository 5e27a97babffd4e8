/*
 * Wizard page for the permanent toggle mode setting. It passes a ToggleModePageModel to
 * DefaultValueStep along with two Optionals: the fixed ApCmdPermanentToggleMode.DEFAULT first and
 * the caller's value second. Applying the page casts the item to ApCmdPermanentToggleMode and puts
 * one UpdateToggleModeCommand into the batch.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settingsstep;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.parameter.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DefaultValueStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.model.ToggleModePageModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateToggleModeCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class ToggleModeWizardPage extends DefaultValueStep {
    public ToggleModeWizardPage(ApCmdPermanentToggleMode defaultValue) {
        // The two Optionals fill the same slots that ParamLockingBasePage fills with its default
        // and Optional.empty(). Optional.of rejects a null defaultValue with NullPointerException.
        super(new ToggleModePageModel(), Optional.of(ApCmdPermanentToggleMode.DEFAULT), Optional.of(defaultValue));
    }

    protected void applyToggleMode(UpdateCommandBatch b, ApCmdPermanentToggleMode toggleMode) {
        b.putCommand(new UpdateToggleModeCommand(toggleMode));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandClasses() {
        return Collections.singletonList(UpdateToggleModeCommand.class);
    }

    protected LocalizedTitle getTitle() {
        // The title key has no page number, unlike the param-locking pages.
        return LocalizedTitle.of("wizard.toggle.mode.title");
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
