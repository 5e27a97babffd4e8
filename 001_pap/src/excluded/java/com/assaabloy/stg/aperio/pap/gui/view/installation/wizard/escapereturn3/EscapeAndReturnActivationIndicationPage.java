/*
 * Wizard step for the escape-and-return activation indication that starts from a fixed default
 * instead of a value read from a lock. The composite panel uses it only in the NOT_AWARE branch.
 * Applying the step adds a single UpdateEscapeAndReturnActivationIndicationCommand carrying the
 * chosen indication. getCommandTypes reports that same class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.indication.ActivationIndicationPageInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnActivationIndication;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnActivationIndicationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class EscapeAndReturnActivationIndicationPage extends OptionalConfigurationStep {

    public EscapeAndReturnActivationIndicationPage() {
        // NO_INDICATION is the present default and the third argument is empty; nothing from the
        // device reaches this constructor, unlike the edit page.
        super(new ActivationIndicationPageInfo(), Optional.of(ApCmdConfEscapeAndReturnActivationIndication.NO_INDICATION), Optional.empty());
    }

    protected void applyIndication(DeviceUpdate d, ApCmdConfEscapeAndReturnActivationIndication indication) {
        d.addCommand(new UpdateEscapeAndReturnActivationIndicationCommand(indication));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateEscapeAndReturnActivationIndicationCommand.class);
    }

    protected KeyTitle getLayoutHelper() {
        // Only the title key is passed; EscapeReturnAndPrivacyModePage also passes a step index to
        // KeyTitle.of.
        return KeyTitle.of("escape-and-return-activation-indication.title");
    }

    @Override
    protected void applyCommands(DeviceUpdate d, ValuePairProvider o) {
        // Throws ClassCastException for any value that is not an
        // ApCmdConfEscapeAndReturnActivationIndication, so o must come from this page's own
        // options.
        applyIndication(d, (ApCmdConfEscapeAndReturnActivationIndication) o);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}
