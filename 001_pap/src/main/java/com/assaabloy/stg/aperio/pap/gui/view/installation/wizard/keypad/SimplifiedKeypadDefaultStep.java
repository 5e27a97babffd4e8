/*
 * Fallback simplified keypad step, used when the lock gave no simplified block or isSupported() is
 * false. It starts from the DISABLED sentinel, so the panel opens in its unknown state (enabled,
 * fixed length, empty length). The result is sent as one
 * UpdateSimplifiedKeypadConfigurationCommand, and the summary is a remove-changes layout.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateSimplifiedKeypadConfigurationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class SimplifiedKeypadDefaultStep extends CommonConfigurationItemController<KeypadConfigurationModel> {

    public SimplifiedKeypadDefaultStep() {
        // The starting value is the shared DISABLED constant, not a createDisabled() result.
        super(new SimplifiedKeypadConfigPanel(), Optional.of(SimplifiedKeypadConfig.DISABLED), Optional.empty());
    }

    protected RemoveChangesWizardPanel getLayoutHelper() {
        return RemoveChangesWizardPanel.createPanel("wizard.page.keypad-configuration"); //$NON-NLS-1$
    }

    @Override
    protected void updateCommands(final DeviceUpdate deviceUpdate, final KeypadConfigurationModel value) {
        // The value is cast to SimplifiedKeypadConfig to reach getCfg, the block the command
        // sends.
        deviceUpdate.addCommand(new UpdateSimplifiedKeypadConfigurationCommand(((SimplifiedKeypadConfig) value).getCfg()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Names the one command type that updateCommands adds.
        return Collections.singletonList(UpdateSimplifiedKeypadConfigurationCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        // Delegates to getLayoutHelper, which builds a remove-changes panel under the
        // keypad-configuration key.
        return getLayoutHelper();
    }
}
