/*
 * Wizard item for a ComHub's lock access decision timeout, on the common, non-device-aware base
 * controller. The panel is created here and the hub's current timeout goes to the base as the
 * second optional value, with the first left empty. updateCommands converts the chosen timeout
 * into one UpdateLockAccessDecisionTimeOutCommand on the DeviceUpdate, and getCommandTypes returns
 * that class so the declared type matches what is added.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.ChangeLockAccessDecisionTimeoutPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateLockAccessDecisionTimeOutCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class ChangeLockAccessDecisionTimeoutConfigurationItemController extends CommonConfigurationItemController<ApCmdLockAccessDecisionTimeOut> {

    public ChangeLockAccessDecisionTimeoutConfigurationItemController(final ApCmdLockAccessDecisionTimeOut lockAccessDecisionTimeOutInHub) {
        // Empty first optional, with the timeout currently in the hub as the second, the same
        // layout as the addressing mode item.
        super(
                new ChangeLockAccessDecisionTimeoutPanel(),
                Optional.empty(),
                Optional.of(lockAccessDecisionTimeOutInHub)
        );
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdLockAccessDecisionTimeOut apCmdLockAccessDecisionTimeOut) {
        // The timeout object is wrapped directly in the command, with no conversion here.
        deviceUpdate.addCommand(new UpdateLockAccessDecisionTimeOutCommand(apCmdLockAccessDecisionTimeOut));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Single entry that must name the class created in updateCommands.
        return Collections.singletonList(UpdateLockAccessDecisionTimeOutCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        // Key string shared with the include-button timeout variant.
        return RemoveChangesWizardPanel.createPanel("command.lock.access.decision.timeout");
    }
}
