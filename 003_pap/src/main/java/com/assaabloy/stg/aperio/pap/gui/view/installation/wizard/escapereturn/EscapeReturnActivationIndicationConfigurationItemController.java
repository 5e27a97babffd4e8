/*
 * Configures the escape-and-return activation indication when the device-aware path is not used.
 * The panel edits an ApCmdConfEscapeAndReturnActivationIndication value, updateCommands wraps it
 * in one lock update command, and the summary panel offers removal of the change under the
 * activation-indication title key. The starting value is NO_INDICATION, not a value read from the
 * lock.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.indications.EscapeReturnActivationIndicationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnActivationIndication;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnActivationIndicationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class EscapeReturnActivationIndicationConfigurationItemController
    extends CommonConfigurationItemController<ApCmdConfEscapeAndReturnActivationIndication>
{
    public EscapeReturnActivationIndicationConfigurationItemController()
    {
        // The page descriptor creates this controller when isDeviceAwareEnabled returns false.
        // Otherwise it uses the include-button variant, which takes its initial value from the
        // lock.
        super(new EscapeReturnActivationIndicationPanel(),
            Optional.of(ApCmdConfEscapeAndReturnActivationIndication.NO_INDICATION), Optional.empty());
    }

    @Override
    protected void updateCommands(final DeviceUpdate deviceUpdate,
        final ApCmdConfEscapeAndReturnActivationIndication apCmdConfEscapeAndReturnActivationIndication)
    {
        deviceUpdate.addCommand(
            new UpdateEscapeAndReturnActivationIndicationCommand(apCmdConfEscapeAndReturnActivationIndication));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes()
    {
        // Holds to the single command type that updateCommands adds.
        return Collections.singletonList(UpdateEscapeAndReturnActivationIndicationCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel()
    {
        return RemoveChangesWizardPanel.createPanel(
            "escape-and-return-activation-indication.title");
    }
}
