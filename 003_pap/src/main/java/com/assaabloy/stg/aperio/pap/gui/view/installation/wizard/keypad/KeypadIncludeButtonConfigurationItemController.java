/*
 * Implements the include-button variant of the keypad configuration step. It wraps a new
 * KeypadConfigurationPanel seeded with the configuration currently in the device. It turns the
 * chosen model into exactly one UpdateKeypadConfigurationCommand on the device update.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateKeypadConfigurationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class KeypadIncludeButtonConfigurationItemController
        extends IncludeButtonConfigurationItemController<KeypadConfigurationModel> {

    public KeypadIncludeButtonConfigurationItemController(KeypadConfigurationModel configurationInDevice)
            throws ServiceException {
        super(new KeypadConfigurationPanel(), Optional.of(configurationInDevice));
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return IncludeButtonWizardPanel.createPanel("wizard.page.keypad-configuration");
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, KeypadConfigurationModel model) {
        // The model is converted to the device parameter form before it is queued as a command.
        deviceUpdate.addCommand(new UpdateKeypadConfigurationCommand(model.getApCmdParamKeyPadCfg()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Lists the single command type that updateCommands adds, so the two methods must change
        // together.
        return Collections.singletonList(UpdateKeypadConfigurationCommand.class);
    }

}
