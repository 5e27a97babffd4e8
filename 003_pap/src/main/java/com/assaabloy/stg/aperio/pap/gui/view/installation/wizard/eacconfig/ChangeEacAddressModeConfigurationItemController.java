/*
 * Wizard item for changing a ComHub's EAC addressing mode, using the non-device-aware base
 * controller. The panel is built here and the hub's current mode is handed to the base as the
 * second optional value. updateCommands turns the chosen mode into one
 * UpdateEACAddressingModeCommand on the DeviceUpdate, and getCommandTypes names that same class so
 * both sides agree on the command type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.ChangeEacAddressModePanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateEACAddressingModeCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class ChangeEacAddressModeConfigurationItemController extends CommonConfigurationItemController<ApCmdEacAddressingMode> {

    public ChangeEacAddressModeConfigurationItemController(final ApCmdEacAddressingMode addressingModeInHub) {
        // The first optional is left empty, and the hub's current mode fills the second.
        super(
                new ChangeEacAddressModePanel(),
                Optional.empty(),
                Optional.of(addressingModeInHub)
        );
    }

    @Override
    protected void updateCommands(final DeviceUpdate deviceUpdate, final ApCmdEacAddressingMode apCmdEacAddressingMode) {
        // The command wraps the chosen mode object as passed in.
        deviceUpdate.addCommand(new UpdateEACAddressingModeCommand(apCmdEacAddressingMode));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Must list the class created in updateCommands, since this is the only command type the
        // item declares.
        return Collections.singletonList(UpdateEACAddressingModeCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        // The key string is the one shared with the include-button variant of this item.
        return RemoveChangesWizardPanel.createPanel("addressing.mode.eac-addressing-mode");
    }
}
