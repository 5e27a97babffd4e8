/*
 * Offers the card read indication setting in the common, remove-changes flavour of the wizard. No
 * lock is passed in, so the panel shows the full set of indications and starts from
 * ApCmdCardReadInd.DEFAULT. Each chosen value becomes one UpdateCardReadIndicationCommand.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel.CardReadIndicationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateCardReadIndicationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class CardReadIndicationItemController extends CommonConfigurationItemController<ApCmdCardReadInd> {

    public CardReadIndicationItemController(HelpIDKey helpIDKey) {
        // Unlike the include-button variant, no buzzer filtering happens here, so buzzer
        // indications are always offered. The third argument is left empty.
        super(new CardReadIndicationPanel(helpIDKey, ApCmdCardReadInd.values()), Optional.of(ApCmdCardReadInd.DEFAULT), Optional.empty());
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        // Uses the same title key as the include-button variant.
        return RemoveChangesWizardPanel.createPanel("wizard.card-read-indication.title");

    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdCardReadInd model) {
        // One command per call; keep it in step with getCommandTypes.
        deviceUpdate.addCommand(new UpdateCardReadIndicationCommand(model));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateCardReadIndicationCommand.class);
    }
}
