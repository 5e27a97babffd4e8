/*
 * Optional wizard step for keypad configuration that starts from the empty NONE configuration. On
 * save, the panel is cast to a keypad configuration, and its parameter record is queued on the
 * device update as a single keypad update command. getCommandTypes reports that one command type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateKeypadConfigurationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class KeyPadWizardPage extends OptionalConfigurationStep {

  public KeyPadWizardPage() {
    super(new KeypadConfigPanel(), Optional.of(KeyPadConfig.NONE), Optional.empty());
  }

  /**
   * Adds exactly one command per save, carrying the configuration's record as it stands.
   */
  protected void saveConfig(DeviceUpdate update, KeyPadConfig config) {
    update.addCommand(new UpdateKeypadConfigurationCommand(config.getParamConfig()));
  }

  @Override
  protected List<Class<? extends UpdateCommand>> getCommandTypes() {
    return Collections.singletonList(UpdateKeypadConfigurationCommand.class);
  }

  protected KeyTitle getLayoutHelper() {
    return KeyTitle.forKey("wizard.page.keypad-configuration");
  }

  /**
   * The cast expects the provider to be a keypad configuration; any other type throws
   * ClassCastException.
   */
  @Override
  protected void saveConfig(DeviceUpdate update, ValuePairProvider panel) {
    saveConfig(update, (KeyPadConfig) panel);
  }

  @Override
  protected AbstractRemoveChangesWizardPanel createPanel() {
    return getLayoutHelper();
  }
}
