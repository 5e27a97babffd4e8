/*
 * Toggle mode controller built on the include-button base class: same panel, same
 * UpdateToggleModeCommand and same title key as the common controller, but with no default value
 * passed in and an IncludeButtonWizardPanel as its summary. The constructor declares
 * ServiceException, which can only come from the panel creation or the base constructor.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel.ToggleModeConfigPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdPermanentToggleMode;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateToggleModeCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class ToggleModeIncludeButtonConfigurationItemController extends IncludeButtonConfigurationItemController<ApCmdPermanentToggleMode>
{
    public ToggleModeIncludeButtonConfigurationItemController(ApCmdPermanentToggleMode toggleModeInLock) throws ServiceException
    {
        // Only the in-lock value is given; a null one throws NullPointerException from Optional.of
        // before the base constructor runs.
        super(new ToggleModeConfigPanel(), Optional.of(toggleModeInLock));
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel()
    {
        return IncludeButtonWizardPanel.createPanel("wizard.toggle.mode.title");
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdPermanentToggleMode apCmdPermanentToggleMode)
    {
        // Adds one UpdateToggleModeCommand with the chosen value, as the common toggle mode
        // controller does.
        deviceUpdate.addCommand(new UpdateToggleModeCommand(apCmdPermanentToggleMode));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes()
    {
        return Collections.singletonList(UpdateToggleModeCommand.class);
    }
}
