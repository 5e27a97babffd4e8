package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateSimplifiedKeypadConfigurationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Optional simplified keypad step used when the lock reports no usable simplified config. It
 * starts with the DISABLED constant as its value.
 */
public class SimplifiedKeypadDefaultStep extends OptionalConfigurationStep<SimplifiedKeypadConfig> {

    public SimplifiedKeypadDefaultStep() {
        // The second argument is the initial value, DISABLED. The third is left empty.
        super(new SimplifiedKeypadConfigPanel(), Optional.of(SimplifiedKeypadConfig.DISABLED), Optional.empty());
    }

    protected KeyTitle getLayoutHelper() {
        return KeyTitle.create("wizard.page.keypad-configuration"); //$NON-NLS-1$
    }

    /**
     * Sends whatever simplified config the panel produced as one update command.
     */
    @Override
    protected void submitConfiguration(final DeviceUpdate deviceUpdate, final SimplifiedKeypadConfig value) {
        deviceUpdate.addCommand(new UpdateSimplifiedKeypadConfigurationCommand(value.getCfg()));
    }

    /**
     * The step owns only the simplified keypad command type.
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
