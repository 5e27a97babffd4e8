/*
 * Wizard item controller for the lock's permanent toggle mode: it supplies the toggle mode panel,
 * the default and in-lock values, the update command that writes a chosen value, and the summary
 * panel. The common base class drives the item through these overrides.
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

public class ToggleModeConfigurationItemController extends CommonConfigurationItemController<ApCmdPermanentToggleMode>
{
    public ToggleModeConfigurationItemController(ApCmdPermanentToggleMode toggleModeInLock)
    {
        // Optional.of rejects null, so a null toggleModeInLock throws NullPointerException here.
        super(new ToggleModeConfigPanel(), Optional.of(ApCmdPermanentToggleMode.DEFAULT), Optional.of(toggleModeInLock));
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdPermanentToggleMode apCmdPermanentToggleMode)
    {
        // Each call adds one UpdateToggleModeCommand carrying the given value to the device
        // update.
        deviceUpdate.addCommand(new UpdateToggleModeCommand(apCmdPermanentToggleMode));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes()
    {
        // Lists the single command type that updateCommands adds.
        return Collections.singletonList(UpdateToggleModeCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel()
    {
        return RemoveChangesWizardPanel.createPanel("wizard.toggle.mode.title");
    }
}
