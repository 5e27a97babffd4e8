package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateSimplifiedKeypadConfigurationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Wizard step for a simplified keypad config read from the lock. It sends the result as one update
 * command.
 */
public class SimplifiedKeypadConfigStep extends DeviceConfigurationPanel<SimplifiedKeypadConfig> {

    public SimplifiedKeypadConfigStep(final SimplifiedKeypadConfig config) {
        super(new SimplifiedKeypadConfigPanel(), Optional.of(config));
    }

    protected IncludeOptionPanel getLayoutHelper() {
        return IncludeOptionPanel.buildPanel("wizard.page.keypad-configuration"); //$NON-NLS-1$
    }

    /**
     * Sends the panel's simplified config block.
     */
    @Override
    protected void submitConfiguration(final DeviceUpdate deviceUpdate, final SimplifiedKeypadConfig value) {
        deviceUpdate.addCommand(new UpdateSimplifiedKeypadConfigurationCommand(value.getCfg()));
    }

    /**
     * Only the simplified keypad command type belongs to this step.
     */
    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateSimplifiedKeypadConfigurationCommand.class);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}
