/*
 * Lock access decision timeout step used when control is enabled. The hub's current
 * ApCmdLockAccessDecisionTimeOut seeds a ChangeLockAccessDecisionTimeoutPanel. On apply,
 * applyUpdate casts the edited payload back and applyTimeOut queues one
 * UpdateLockAccessDecisionTimeOutCommand, the single class getCommandTypes declares.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hubsettings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.ChangeLockAccessDecisionTimeoutPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateLockAccessDecisionTimeOutCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class LockAccessTimeoutSimpleStep extends DeviceConfigurationPanel {

    public LockAccessTimeoutSimpleStep(ApCmdLockAccessDecisionTimeOut timeOut) {
        // Optional.of rejects a null timeout with NullPointerException at construction.
        super(new ChangeLockAccessDecisionTimeoutPanel(), Optional.of(timeOut));
    }

    protected IncludeOptionPanel getLayoutHelper() {
        return IncludeOptionPanel.buildPanel("command.lock.access.decision.timeout");
    }

    protected void applyTimeOut(DeviceUpdate update, ApCmdLockAccessDecisionTimeOut timeOut) {
        // Queued on every apply whether or not the value changed; the command is built from the
        // payload passed in.
        update.addCommand(new UpdateLockAccessDecisionTimeOutCommand(timeOut));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateLockAccessDecisionTimeOutCommand.class);
    }

    @Override
    protected void applyUpdate(DeviceUpdate update, ValuePairProvider messages) {
        // Expects the ApCmdLockAccessDecisionTimeOut given to the constructor as payload.
        applyTimeOut(update,
                     (ApCmdLockAccessDecisionTimeOut) messages);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        // The heading comes from the key in getLayoutHelper; the IncludeOptionPanel it returns
        // becomes this step's panel.
        return getLayoutHelper();
    }
}
