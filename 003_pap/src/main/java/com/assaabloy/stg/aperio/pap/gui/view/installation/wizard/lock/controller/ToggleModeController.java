/*
 * Adds the permanent toggle mode setting to the common, remove-changes flavour of the wizard.
 * Unlike the other common controllers, it receives the value currently in the lock and passes it
 * to the base controller next to the DEFAULT starting model. A chosen mode becomes one
 * UpdateToggleModeCommand, and the summary uses the toggle mode title key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel.ToggleModeConfigPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateToggleModeCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class ToggleModeController extends CommonConfigurationItemController<ApCmdPermanentToggleMode> {
    public ToggleModeController(ApCmdPermanentToggleMode toggleModeInLock) {
        // Optional.of throws NullPointerException when toggleModeInLock is null, so callers must
        // always pass the lock's actual mode.
        super(new ToggleModeConfigPanel(), Optional.of(ApCmdPermanentToggleMode.DEFAULT), Optional.of(toggleModeInLock));
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdPermanentToggleMode apCmdPermanentToggleMode) {
        // One command per call, the class that getCommandTypes reports.
        deviceUpdate.addCommand(new UpdateToggleModeCommand(apCmdPermanentToggleMode));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateToggleModeCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        // The override order differs from the sibling controllers but has no effect on behaviour.
        return RemoveChangesWizardPanel.createPanel("wizard.toggle.mode.title");
    }
}
