/*
 * Lock access decision timeout step for the optional-configuration wizard, chosen when control is
 * disabled. It starts from the hub's current timeout. Applying it casts the edited payload and
 * queues an UpdateLockAccessDecisionTimeOutCommand built from it, the one command type this step
 * declares to its base class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hubsettings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.ChangeLockAccessDecisionTimeoutPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateLockAccessDecisionTimeOutCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class LockAccessTimeoutStep extends OptionalConfigurationStep {

    public LockAccessTimeoutStep(ApCmdLockAccessDecisionTimeOut timeOut) {
        // A null timeout fails here through Optional.of.
        super(new ChangeLockAccessDecisionTimeoutPanel(), Optional.empty(), Optional.of(timeOut));
    }

    protected void applyTimeOut(DeviceUpdate update, ApCmdLockAccessDecisionTimeOut timeOut) {
        // No comparison with the starting value is made, so the command is queued even for an
        // unchanged timeout.
        update.addCommand(new UpdateLockAccessDecisionTimeOutCommand(timeOut));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateLockAccessDecisionTimeOutCommand.class);
    }

    protected KeyTitle getLayoutHelper() {
        return KeyTitle.create("command.lock.access.decision.timeout");
    }

    @Override
    protected void applyUpdate(DeviceUpdate update, ValuePairProvider messages) {
        // The payload has to be an ApCmdLockAccessDecisionTimeOut; any other provider throws
        // ClassCastException.
        applyTimeOut(update,
                     (ApCmdLockAccessDecisionTimeOut) messages);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}
