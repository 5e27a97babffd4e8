/*
 * Edit-page form of the escape-and-return activation indication step, seeded with the lock's
 * current indication. The Optional it receives can be empty, and it goes to
 * DeviceConfigurationPanel together with an ActivationIndicationPageInfo. applyCommands narrows
 * the chosen value, and applyIndication turns it into one
 * UpdateEscapeAndReturnActivationIndicationCommand on the DeviceUpdate. getCommandTypes names that
 * same single class, so a change to the command type must be made in both places.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.indication.ActivationIndicationPageInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnActivationIndication;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnActivationIndicationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

class EscapeAndReturnActivationIndicationEditPage extends DeviceConfigurationPanel {

    /**
     * The composite panel passes d.getEscapeAndReturnActivationIndication() here; an empty
     * Optional is handed to the base class unchanged.
     */
    EscapeAndReturnActivationIndicationEditPage(Optional<ApCmdConfEscapeAndReturnActivationIndication> indication) {
        super(new ActivationIndicationPageInfo(), indication);
    }

    protected IncludeOptionPanel getLayoutHelper() {
        // A new IncludeOptionPanel is built on every call, and createPanel returns it as this
        // page's panel.
        return IncludeOptionPanel.buildPanel("escape-and-return-activation-indication.title");
    }

    protected void applyIndication(DeviceUpdate d, ApCmdConfEscapeAndReturnActivationIndication indication) {
        d.addCommand(new UpdateEscapeAndReturnActivationIndicationCommand(indication));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateEscapeAndReturnActivationIndicationCommand.class);
    }

    @Override
    protected void applyCommands(DeviceUpdate d, ValuePairProvider o) {
        // The cast throws ClassCastException unless o is an
        // ApCmdConfEscapeAndReturnActivationIndication, so this page must only be given values of
        // that type.
        applyIndication(d, (ApCmdConfEscapeAndReturnActivationIndication) o);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}
