/*
 * Wizard item for whether the hub's DIP switch is enabled, built on the include-button base
 * controller. The data model starts from the hub's current flag. updateCommands turns the model's
 * choice into the device update: when enabled it queues the enabling command, and when disabled it
 * takes any queued command of that type back out. getCommandTypes reports the one command class
 * this item adds or removes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.EnableDipSwitchDataModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.EnableDipSwitchPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateEnableDipSwitchCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class EnableDipSwitchIncludeButtonConfigurationItemController extends IncludeButtonConfigurationItemController<EnableDipSwitchDataModel> {

    public EnableDipSwitchIncludeButtonConfigurationItemController(boolean dipSwitchEnabledInHub) throws ServiceException {
        // The hub's current flag seeds the data model, so the panel opens showing the state the
        // hub already has. The model is passed as a present Optional.
        super(new EnableDipSwitchPanel(), Optional.of(new EnableDipSwitchDataModel(dipSwitchEnabledInHub)));
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return IncludeButtonWizardPanel.createPanel("enable.dip.switch.heading");
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, EnableDipSwitchDataModel dataModel) {
        // Disabled does not queue a command that turns the switch off. It only removes any pending
        // UpdateEnableDipSwitchCommand, so this item then sends nothing for the DIP switch.
        if (dataModel.isEnabled()) {
            deviceUpdate.addCommand(UpdateEnableDipSwitchCommand.getDipSwitchEnablingCommand());
        } else {
            deviceUpdate.removeCommand(UpdateEnableDipSwitchCommand.class);
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Must name every command class that updateCommands can add or remove. Here that is the
        // single enabling command type.
        return Collections.singletonList(UpdateEnableDipSwitchCommand.class);
    }

}
