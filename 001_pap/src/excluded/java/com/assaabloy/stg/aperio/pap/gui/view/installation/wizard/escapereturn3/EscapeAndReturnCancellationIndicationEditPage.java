/*
 * Edit-page form of the escape-and-return cancellation indication step, built from the lock's
 * current cancellation indication. That value may be an empty Optional. Together with a
 * CancellationIndicationPageInfo it goes to DeviceConfigurationPanel. applyCommands casts the
 * selected value and applyIndication adds exactly one
 * UpdateEscapeAndReturnCancellationIndicationCommand. getCommandTypes must keep listing that same
 * class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.indication.CancellationIndicationPageInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnCancellationIndication;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCancellationIndicationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

class EscapeAndReturnCancellationIndicationEditPage extends DeviceConfigurationPanel {

    /**
     * Fed d.getEscapeAndReturnCancellationIndication() by the composite panel; this page is added
     * only alongside the activation edit page.
     */
    EscapeAndReturnCancellationIndicationEditPage(Optional<ApCmdConfEscapeAndReturnCancellationIndication> indication) {
        super(new CancellationIndicationPageInfo(), indication);
    }

    protected IncludeOptionPanel getLayoutHelper() {
        // Builds a fresh IncludeOptionPanel on each call, titled with the cancellation-indication
        // key; this is what createPanel returns.
        return IncludeOptionPanel.buildPanel("escape-and-return-cancellation-indication.title");
    }

    protected void applyIndication(DeviceUpdate d, ApCmdConfEscapeAndReturnCancellationIndication indication) {
        d.addCommand(new UpdateEscapeAndReturnCancellationIndicationCommand(indication));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateEscapeAndReturnCancellationIndicationCommand.class);
    }

    @Override
    protected void applyCommands(DeviceUpdate d, ValuePairProvider o) {
        // A value of any type other than ApCmdConfEscapeAndReturnCancellationIndication makes this
        // cast throw ClassCastException.
        applyIndication(d, (ApCmdConfEscapeAndReturnCancellationIndication) o);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}
