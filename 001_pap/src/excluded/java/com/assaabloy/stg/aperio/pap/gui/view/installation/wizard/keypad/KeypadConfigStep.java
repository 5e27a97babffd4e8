/*
 * Wizard step that edits the legacy keypad block, seeded with the config read from the lock and
 * shown through a KeypadConfigPanel. On submit, the edited value becomes a single
 * UpdateKeypadConfigurationCommand, and getCommandTypes names that same class. createPanel
 * supplies the include-option layout under the keypad-configuration key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateKeypadConfigurationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class KeypadConfigStep extends DeviceConfigurationPanel<KeyPadConfig> {

    public KeypadConfigStep(final KeyPadConfig config) {
        // Optional.of rejects null, so a config is required; it is the panel's starting value.
        super(new KeypadConfigPanel(), Optional.of(config));
    }

    protected IncludeOptionPanel getLayoutHelper() {
        return IncludeOptionPanel.buildPanel("wizard.page.keypad-configuration"); //$NON-NLS-1$
    }

    @Override
    protected void submitConfiguration(final DeviceUpdate deviceUpdate, final KeyPadConfig value) {
        // getParamConfig converts the edited model into the device parameter block the command
        // carries.
        deviceUpdate.addCommand(new UpdateKeypadConfigurationCommand(value.getParamConfig()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Lists exactly the one command type that submitConfiguration adds.
        return Collections.singletonList(UpdateKeypadConfigurationCommand.class);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        // Delegates to getLayoutHelper, which calls buildPanel on each invocation.
        return getLayoutHelper();
    }
}
