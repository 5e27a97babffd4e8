/*
 * Device-aware counterpart of the lock access decision timeout item, on the include-button base
 * controller. Its constructor hands the base the timeout panel and the hub's current timeout as
 * the only optional value, and passes on any ServiceException the base throws. A chosen timeout
 * becomes one UpdateLockAccessDecisionTimeOutCommand, and getCommandTypes reports that class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.ChangeLockAccessDecisionTimeoutPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateLockAccessDecisionTimeOutCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class ChangeLockAccessDecisionTimeoutIncludeButtonConfigurationItemController extends IncludeButtonConfigurationItemController<ApCmdLockAccessDecisionTimeOut> {

    public ChangeLockAccessDecisionTimeoutIncludeButtonConfigurationItemController(final ApCmdLockAccessDecisionTimeOut lockAccessDecisionTimeOutInHub) throws ServiceException {
        // This base takes no leading empty optional, unlike the common controller variant.
        super(
                new ChangeLockAccessDecisionTimeoutPanel(),
                Optional.of(lockAccessDecisionTimeOutInHub)
        );
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        // Same key string as the non-device-aware timeout item, so the heading does not depend on
        // which variant was chosen.
        return IncludeButtonWizardPanel.createPanel("command.lock.access.decision.timeout");
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdLockAccessDecisionTimeOut lockAccessDecisionTimeOut) {
        // Adds exactly one command, wrapping the timeout value unchanged.
        deviceUpdate.addCommand(new UpdateLockAccessDecisionTimeOutCommand(lockAccessDecisionTimeOut));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Must stay aligned with the command class created in updateCommands.
        return Collections.singletonList(UpdateLockAccessDecisionTimeOutCommand.class);
    }
}
