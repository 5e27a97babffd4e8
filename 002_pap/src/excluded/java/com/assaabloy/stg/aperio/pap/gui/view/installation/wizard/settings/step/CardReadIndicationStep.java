/*
 * Offers card read indication for one Device2. The choices depend on the device's reported
 * hardware features, and the starting value comes from device.getCardReadInd().
 * cardReadIndicatorsFor picks either the full ApCmdCardReadInd set or the reduced set without
 * buzzer before the options object is built. On apply, applyStep casts the chosen parameter and
 * adds one UpdateCardReadIndicationCommand, the class reported by updateCommandTypes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.step;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.domain.lock.Device2;
import com.assaabloy.stg.aperio.pap.model.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ApplicabilityStepBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedPageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings.option.CardReadIndicationOptions;
import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCardReadInd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.HardwareFeature;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateCardReadIndicationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class CardReadIndicationStep extends ApplicabilityStepBase {

    public CardReadIndicationStep(Device2 device, AppContext appContext) {
        // cardReadIndicatorsFor has to be static because it runs inside the super(...) arguments,
        // where the instance cannot yet be used.
        super(new CardReadIndicationOptions(appContext, cardReadIndicatorsFor(device)), device.getCardReadInd());
    }

    // A device known to lack a buzzer only gets the indications that work without one.
    private static ApCmdCardReadInd[] cardReadIndicatorsFor(Device2 device) {
        Optional<ApCmdMainConfigInfo> mainConfigInfoValue = device.getMainConfigInfo();
        // With no main config info there is nothing to check, so the full set is offered.
        if (mainConfigInfoValue.isPresent()) {
            ApCmdMainConfigInfo mainConfigInfo = mainConfigInfoValue.get();
            // For example, if the main features include BUZZER, the code falls through to
            // values(). If they do not, the reduced array is returned.
            if (!mainConfigInfo.getMainFeatures().contains(HardwareFeature.BUZZER)) {
                return ApCmdCardReadInd.valuesWithoutBuzzer();
            }
        }
        // Reached both when config info is absent and when BUZZER is listed.
        return ApCmdCardReadInd.values();
    }

    protected LocalizedPageTitle title() {
        return LocalizedPageTitle.of("wizard.card-read-indication.title");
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
        // applyStep does no buzzer check of its own; it sends whatever indication it is given
        // after the cast.
        applyCardReadIndication(commandBatch, (ApCmdCardReadInd) value);
    }

    @Override
    protected PageTitle header() {
        return title();
    }
}
