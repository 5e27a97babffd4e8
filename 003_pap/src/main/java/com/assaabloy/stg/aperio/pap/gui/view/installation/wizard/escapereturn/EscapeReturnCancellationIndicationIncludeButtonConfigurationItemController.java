/*
 * Configures the escape-and-return cancellation indication as one include-button wizard item,
 * pairing an EscapeReturnCancellationIndicationPanel with an optional existing setting. It
 * supplies the item's summary panel title key, and it turns the chosen model into a single update
 * command on the device update. The command type it reports is the same class it adds, so both
 * overrides must change together.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.indications.EscapeReturnCancellationIndicationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnCancellationIndication;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCancellationIndicationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Typed on the cancellation indication datagram, so the model passed to updateCommands is that
 * datagram itself.
 */
class EscapeReturnCancellationIndicationIncludeButtonConfigurationItemController
        extends IncludeButtonConfigurationItemController<ApCmdConfEscapeAndReturnCancellationIndication> {

    EscapeReturnCancellationIndicationIncludeButtonConfigurationItemController(
            Optional<ApCmdConfEscapeAndReturnCancellationIndication> cancellationIndication)
                    throws ServiceException {
        // The optional current setting goes straight to the base class together with a fresh
        // panel, and no field is kept here.
        super(new EscapeReturnCancellationIndicationPanel(), cancellationIndication);
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return IncludeButtonWizardPanel.createPanel("escape-and-return-cancellation-indication.title");
    }

    /**
     * Adds exactly one command, which wraps the model as given, to the device update.
     */
    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdConfEscapeAndReturnCancellationIndication model) {
        deviceUpdate.addCommand(new UpdateEscapeAndReturnCancellationIndicationCommand(model));
    }

    /**
     * Must list the class of the command added in updateCommands, because the two are declared
     * separately.
     */
    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.<Class<? extends UpdateCommand>>singletonList(
                UpdateEscapeAndReturnCancellationIndicationCommand.class);
    }
}
