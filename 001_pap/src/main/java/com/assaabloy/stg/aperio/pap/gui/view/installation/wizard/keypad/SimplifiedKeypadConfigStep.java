/*
 * Wizard step that edits the simplified keypad block of a lock that reported one, starting from
 * that device config and showing it in a SimplifiedKeypadConfigPanel. The edited value becomes a
 * single UpdateSimplifiedKeypadConfigurationCommand, the type getCommandTypes reports. The
 * include-button layout under the keypad-configuration key serves as the summary panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateSimplifiedKeypadConfigurationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class SimplifiedKeypadConfigStep extends IncludeButtonConfigurationItemController<KeypadConfigurationModel> {

    public SimplifiedKeypadConfigStep(final SimplifiedKeypadConfig config) throws ServiceException {
        // Optional.of rejects null, so a config must be passed; it is the value the panel opens
        // with.
        super(new SimplifiedKeypadConfigPanel(), Optional.of(config));
    }

    protected IncludeButtonWizardPanel getLayoutHelper() {
        return IncludeButtonWizardPanel.createPanel("wizard.page.keypad-configuration"); //$NON-NLS-1$
    }

    /**
     * Sends the panel's simplified config block; the panel gives a SimplifiedKeypadConfig.
     */
    @Override
    protected void updateCommands(final DeviceUpdate deviceUpdate, final KeypadConfigurationModel value) {
        // A KeypadConfigurationModel of any other subtype would make this cast throw
        // ClassCastException.
        deviceUpdate.addCommand(new UpdateSimplifiedKeypadConfigurationCommand(((SimplifiedKeypadConfig) value).getCfg()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Names the one command type that updateCommands adds.
        return Collections.singletonList(UpdateSimplifiedKeypadConfigurationCommand.class);
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        // Delegates to getLayoutHelper, which builds the panel from the keypad-configuration key.
        return getLayoutHelper();
    }
}
