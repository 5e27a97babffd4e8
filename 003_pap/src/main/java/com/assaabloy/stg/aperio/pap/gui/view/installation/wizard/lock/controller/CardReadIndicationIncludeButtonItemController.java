/*
 * Offers the card read indication setting in the include-button flavour of the wizard, and it
 * adapts the offered choices to the given lock. Before the superclass runs, a static helper picks
 * which ApCmdCardReadInd values the panel may show. The lock's own current indication is then
 * passed through as the starting model. Each chosen value becomes one
 * UpdateCardReadIndicationCommand.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel.CardReadIndicationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateCardReadIndicationCommand;

import java.util.Collections;
import java.util.List;

public class CardReadIndicationIncludeButtonItemController extends IncludeButtonConfigurationItemController<ApCmdCardReadInd> {

    /**
     * It is static because it must run inside the super(...) argument list, before any instance
     * state exists.
     */
    private static ApCmdCardReadInd[] getSupportedIndications(OnlineLock lock) {
        // Buzzer-less choices are used only when the lock reports main config info and that info
        // lacks BUZZER. If the info is absent, or BUZZER is listed, every value is offered.
        if (lock.getMainConfigInfo().isPresent() &&
                !lock.getMainConfigInfo().get().getSupportedFeatures().contains(ApCmdMainConfigInfo.Feature.BUZZER)) {
            return ApCmdCardReadInd.getCardReadIndicationsWithoutBuzzer();
        }
        return ApCmdCardReadInd.values();
    }

    public CardReadIndicationIncludeButtonItemController(OnlineLock lock, HelpIDKey helpIDKey) throws ServiceException {
        // The lock supplies both the choice list and the starting value, so a null lock fails here
        // before the base controller is built.
        super(new CardReadIndicationPanel(helpIDKey, getSupportedIndications(lock)), lock.getApCmdCardReadInd());
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return IncludeButtonWizardPanel.createPanel("wizard.card-read-indication.title");
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdCardReadInd model) {
        // Adds one command per call, matching the single class listed in getCommandTypes.
        deviceUpdate.addCommand(new UpdateCardReadIndicationCommand(model));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateCardReadIndicationCommand.class);
    }
}
