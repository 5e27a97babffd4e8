/*
 * Addressing-mode step used when control is enabled. The hub's current ApCmdEacAddressingMode
 * seeds a ChangeEacAddressModePanel, and on apply the edited mode becomes one
 * UpdateEACAddressingModeCommand. getCommandTypes names that command class for the base class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hubsettings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.ChangeEacAddressModePanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateEACAddressingModeCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class EacAddressingModeSimpleStep extends DeviceConfigurationPanel {

    public EacAddressingModeSimpleStep(ApCmdEacAddressingMode mode) {
        // Optional.of throws NullPointerException if mode is null, so the hub must supply an
        // addressing mode.
        super(new ChangeEacAddressModePanel(), Optional.of(mode));
    }

    protected IncludeOptionPanel getLayoutHelper() {
        return IncludeOptionPanel.buildPanel("addressing.mode.eac-addressing-mode");
    }

    protected void applyAddressingMode(DeviceUpdate update, ApCmdEacAddressingMode addressingMode) {
        // Adds the command on every apply, even when the mode equals the hub's current one; no
        // comparison is made here.
        update.addCommand(new UpdateEACAddressingModeCommand(addressingMode));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateEACAddressingModeCommand.class);
    }

    @Override
    protected void applyUpdate(DeviceUpdate update, ValuePairProvider messages) {
        // The payload is expected to be an ApCmdEacAddressingMode, the same type passed in as the
        // initial value.
        applyAddressingMode(update,
                            (ApCmdEacAddressingMode) messages);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}
