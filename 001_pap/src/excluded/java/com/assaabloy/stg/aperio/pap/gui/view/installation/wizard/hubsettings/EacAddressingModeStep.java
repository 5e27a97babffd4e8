/*
 * Addressing-mode step for the optional-configuration wizard, chosen when control is disabled. The
 * hub's current mode is the initial payload of a ChangeEacAddressModePanel. applyUpdate casts the
 * edited payload back and queues a single UpdateEACAddressingModeCommand, the only type
 * getCommandTypes reports.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hubsettings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.ChangeEacAddressModePanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddressingMode;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateEACAddressingModeCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class EacAddressingModeStep extends OptionalConfigurationStep {

    public EacAddressingModeStep(ApCmdEacAddressingMode mode) {
        // A null mode fails here with NullPointerException from Optional.of.
        super(new ChangeEacAddressModePanel(), Optional.empty(), Optional.of(mode));
    }

    protected void applyAddressingMode(DeviceUpdate update, ApCmdEacAddressingMode addressingMode) {
        // Unlike DipSwitchStep, nothing is compared with the starting value: applying always
        // queues the command.
        update.addCommand(new UpdateEACAddressingModeCommand(addressingMode));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateEACAddressingModeCommand.class);
    }

    protected KeyTitle getLayoutHelper() {
        // The panel title comes from this key alone; EacCredentialStep passes an extra argument to
        // KeyTitle.create.
        return KeyTitle.create("addressing.mode.eac-addressing-mode");
    }

    @Override
    protected void applyUpdate(DeviceUpdate update, ValuePairProvider messages) {
        applyAddressingMode(update,
                            (ApCmdEacAddressingMode) messages);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}
