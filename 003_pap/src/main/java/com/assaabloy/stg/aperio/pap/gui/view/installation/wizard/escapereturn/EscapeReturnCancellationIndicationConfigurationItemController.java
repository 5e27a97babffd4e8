/*
 * Controller for the escape-and-return cancellation indication when the device-aware path is not
 * used. It starts from NO_INDICATION and edits the value in
 * EscapeReturnCancellationIndicationPanel. It turns the value into one
 * UpdateEscapeAndReturnCancellationIndicationCommand, with a remove-changes summary under the
 * cancellation-indication title key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.indications.EscapeReturnCancellationIndicationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnCancellationIndication;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCancellationIndicationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

class EscapeReturnCancellationIndicationConfigurationItemController
    extends CommonConfigurationItemController<ApCmdConfEscapeAndReturnCancellationIndication>
{
    /**
     * The page descriptor adds this controller whenever isDeviceAwareEnabled returns false,
     * without checking the lock's RF interface version. The include-button variant is added only
     * when the version supports the cancellation indication.
     */
    EscapeReturnCancellationIndicationConfigurationItemController()
    {
        super(new EscapeReturnCancellationIndicationPanel(),
            Optional.of(ApCmdConfEscapeAndReturnCancellationIndication.NO_INDICATION), Optional.empty());
    }

    @Override
    protected void updateCommands(final DeviceUpdate deviceUpdate,
        final ApCmdConfEscapeAndReturnCancellationIndication apCmdConfEscapeAndReturnCancellationIndication)
    {
        deviceUpdate.addCommand(
            new UpdateEscapeAndReturnCancellationIndicationCommand(
                apCmdConfEscapeAndReturnCancellationIndication));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes()
    {
        // Must list the same single command type that updateCommands adds.
        return Collections.singletonList(UpdateEscapeAndReturnCancellationIndicationCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel()
    {
        return RemoveChangesWizardPanel.createPanel(
            "escape-and-return-cancellation-indication.title");
    }
}
