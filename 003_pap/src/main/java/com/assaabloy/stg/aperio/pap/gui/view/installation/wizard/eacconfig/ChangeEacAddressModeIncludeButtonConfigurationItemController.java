/*
 * Device-aware counterpart of the EAC addressing mode item, built on the include-button base
 * controller instead of the common one. The hub's current mode is the only optional value handed
 * to the base. A chosen mode becomes a single UpdateEACAddressingModeCommand, and getCommandTypes
 * reports that class so the declared type matches the command added.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.ChangeEacAddressModePanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateEACAddressingModeCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class ChangeEacAddressModeIncludeButtonConfigurationItemController extends IncludeButtonConfigurationItemController<ApCmdEacAddressingMode> {

    public ChangeEacAddressModeIncludeButtonConfigurationItemController(final ApCmdEacAddressingMode addressingModeInHub) throws ServiceException {
        // Unlike the common variant, this base takes just the panel and one optional value, and
        // its constructor can throw ServiceException, which is passed on to the caller.
        super(
                new ChangeEacAddressModePanel(),
                Optional.of(addressingModeInHub)
        );
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        // Uses the same key string as the non-device-aware variant, so both show the same heading
        // for this item.
        return IncludeButtonWizardPanel.createPanel("addressing.mode.eac-addressing-mode");
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdEacAddressingMode addressingMode) {
        // One command per call, wrapping the addressing mode value as given.
        deviceUpdate.addCommand(new UpdateEACAddressingModeCommand(addressingMode));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Keep in step with updateCommands, since the single class here must be the one it adds.
        return Collections.singletonList(UpdateEACAddressingModeCommand.class);
    }
}
