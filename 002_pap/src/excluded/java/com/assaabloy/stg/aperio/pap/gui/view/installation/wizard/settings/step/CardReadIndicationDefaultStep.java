/*
 * Offers card read indication as a default-value step: every ApCmdCardReadInd value is offered,
 * DEFAULT_INDICATION is preselected and the third constructor argument stays empty. Applying the
 * step casts the chosen parameter and puts one UpdateCardReadIndicationCommand into the batch,
 * matching the single class that updateCommandTypes returns.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.model.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DefaultValueStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.option.CardReadIndicationOptions;
import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateCardReadIndicationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class CardReadIndicationDefaultStep extends DefaultValueStep {

    public CardReadIndicationDefaultStep(AppContext appContext) {
        // No hardware check narrows this list, unlike CardReadIndicationStep, so the full
        // ApCmdCardReadInd.values() array is offered.
        super(new CardReadIndicationOptions(appContext, ApCmdCardReadInd.values()),
                Optional.of(ApCmdCardReadInd.DEFAULT_INDICATION),
                Optional.empty());
    }

    protected LocalizedTitle title() {
        // The title key is shared with CardReadIndicationStep, so both steps show the same heading
        // text.
        return LocalizedTitle.of("wizard.card-read-indication.title");
    }

    protected void applyCardReadIndication(UpdateCommandBatch updateCommandBatch,
                                           ApCmdCardReadInd cardReadInd) {
        updateCommandBatch.putCommand(new UpdateCardReadIndicationCommand(cardReadInd));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> updateCommandTypes() {
        return Collections.singletonList(UpdateCardReadIndicationCommand.class);
    }

    @Override
    protected void applyStep(UpdateCommandBatch commandBatch, CommandParameter value) {
        // A value that is not an ApCmdCardReadInd fails with ClassCastException here.
        applyCardReadIndication(commandBatch, (ApCmdCardReadInd) value);
    }

    @Override
    protected PageTitle header() {
        return title();
    }
}
