/*
 * Wizard step for the escape-and-return cancellation indication, starting from NO_INDICATION
 * rather than from the lock's stored value. It appears only among the three NOT_AWARE steps of the
 * composite panel, after the activation step. Applying it adds one
 * UpdateEscapeAndReturnCancellationIndicationCommand, and getCommandTypes lists that class alone.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.indication.CancellationIndicationPageInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnCancellationIndication;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCancellationIndicationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

class EscapeAndReturnCancellationIndicationPage extends OptionalConfigurationStep {

    EscapeAndReturnCancellationIndicationPage() {
        // The default is the constant NO_INDICATION and the last argument is empty, so no device
        // value is read here.
        super(new CancellationIndicationPageInfo(), Optional.of(ApCmdConfEscapeAndReturnCancellationIndication.NO_INDICATION), Optional.empty());
    }

    protected void applyIndication(DeviceUpdate d, ApCmdConfEscapeAndReturnCancellationIndication indication) {
        d.addCommand(new UpdateEscapeAndReturnCancellationIndicationCommand(indication));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateEscapeAndReturnCancellationIndicationCommand.class);
    }

    protected KeyTitle getLayoutHelper() {
        // Title key only, with no step index.
        return KeyTitle.of("escape-and-return-cancellation-indication.title");
    }

    @Override
    protected void applyCommands(DeviceUpdate d, ValuePairProvider o) {
        // Precondition: o is an ApCmdConfEscapeAndReturnCancellationIndication; otherwise the cast
        // throws ClassCastException.
        applyIndication(d, (ApCmdConfEscapeAndReturnCancellationIndication) o);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}
