/*
 * Wizard item that connects KeypadConfigurationPanel to the shared configuration-item logic,
 * starting from KeypadConfigurationModel.UNKNOWN. When changes are applied, updateCommands adds
 * one UpdateKeypadConfigurationCommand carrying the model's keypad configuration. getCommandTypes
 * declares that command class as the only type this item handles.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateKeypadConfigurationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Controller for the Keypad Configuration wizard item.
 */
public class KeypadConfigurationItemController extends CommonConfigurationItemController<KeypadConfigurationModel> {

    public KeypadConfigurationItemController() {
        // The initial model is UNKNOWN, which holds no configuration. The second option is left
        // empty.
        super(new KeypadConfigurationPanel(), Optional.of(KeypadConfigurationModel.UNKNOWN), Optional.empty());
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, KeypadConfigurationModel model) {
        // Exactly one command is added per update, wrapping the model's configuration object as it
        // is.
        deviceUpdate.addCommand(new UpdateKeypadConfigurationCommand(model.getApCmdParamKeyPadCfg()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // An immutable one-element list: only keypad configuration commands belong to this item.
        return Collections.singletonList(UpdateKeypadConfigurationCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        // The summary panel is keyed by the keypad page's translation key.
        return RemoveChangesWizardPanel.createPanel("wizard.page.keypad-configuration");
    }
}
