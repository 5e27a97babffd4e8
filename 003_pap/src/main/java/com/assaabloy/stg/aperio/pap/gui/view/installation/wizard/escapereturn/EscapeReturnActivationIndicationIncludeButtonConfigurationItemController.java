/*
 * Device-aware counterpart of the activation-indication controller. It shows the same panel but
 * starts from the indication value that the page descriptor reads from the lock. It offers an
 * include-button summary instead of a remove-changes summary. The chosen value becomes one
 * UpdateEscapeAndReturnActivationIndicationCommand.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.indications.EscapeReturnActivationIndicationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnActivationIndication;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnActivationIndicationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

class EscapeReturnActivationIndicationIncludeButtonConfigurationItemController
    extends IncludeButtonConfigurationItemController<ApCmdConfEscapeAndReturnActivationIndication>
{
    /**
     * The Optional comes from OnlineLock.getApCmdConfEscapeAndReturnActivationIndication and is
     * passed on unchanged. The descriptor builds this controller only when the lock supports
     * escape and return and its RF interface version supports the activation indication feature.
     */
    EscapeReturnActivationIndicationIncludeButtonConfigurationItemController(
        final Optional<ApCmdConfEscapeAndReturnActivationIndication> activationIndication)
        throws ServiceException
    {
        super(new EscapeReturnActivationIndicationPanel(), activationIndication);
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel()
    {
        return IncludeButtonWizardPanel.createPanel(
            "escape-and-return-activation-indication.title");
    }

    @Override
    protected void updateCommands(final DeviceUpdate deviceUpdate,
        final ApCmdConfEscapeAndReturnActivationIndication model)
    {
        deviceUpdate.addCommand(
            new UpdateEscapeAndReturnActivationIndicationCommand(model));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes()
    {
        // Matches the one command type that updateCommands adds.
        return Collections.singletonList(UpdateEscapeAndReturnActivationIndicationCommand.class);
    }
}
