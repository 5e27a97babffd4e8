/*
 * Wizard item that enables the DIP switch on a ComHub, on the common base controller. The
 * constructor records whether the hub already has it enabled and starts the panel's data model
 * from that flag. updateCommands adds the enabling command only for a real change from off to on;
 * any other choice removes a pending UpdateEnableDipSwitchCommand, so the item never issues a
 * disabling command.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig;

import static com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateEnableDipSwitchCommand.getDipSwitchEnablingCommand;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.EnableDipSwitchDataModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.EnableDipSwitchPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateEnableDipSwitchCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class EnableDipSwitchConfigurationItemController extends CommonConfigurationItemController<EnableDipSwitchDataModel> {

    /**
     * Hub state captured at construction and compared with the user's choice on every update.
     */
    private final boolean dipSwitchEnabledInHub;

    public EnableDipSwitchConfigurationItemController(final boolean dipSwitchEnabledInHub) {
        super(
                new EnableDipSwitchPanel(),
                Optional.empty(),
                Optional.of(new EnableDipSwitchDataModel(dipSwitchEnabledInHub))
        );

        this.dipSwitchEnabledInHub = dipSwitchEnabledInHub;
    }

    @Override
    protected void updateCommands(final DeviceUpdate deviceUpdate, final EnableDipSwitchDataModel dataModel) {
        // Enabled chosen with hub flag false adds the command. Enabled with flag true, or disabled
        // with either flag, leaves no enabling command, because the hub already matches or there
        // is no turning-off command.
        if (dataModel.isEnabled() && !dipSwitchEnabledInHub) {
            deviceUpdate.addCommand(getDipSwitchEnablingCommand());
        } else {
            // Removing by class clears a command that an earlier call added, so switching the
            // choice back and forth never leaves a stale command.
            deviceUpdate.removeCommand(UpdateEnableDipSwitchCommand.class);
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Names the class that the remove branch above targets.
        return Collections.singletonList(UpdateEnableDipSwitchCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        return RemoveChangesWizardPanel.createPanel("enable.dip.switch.heading");
    }
}
