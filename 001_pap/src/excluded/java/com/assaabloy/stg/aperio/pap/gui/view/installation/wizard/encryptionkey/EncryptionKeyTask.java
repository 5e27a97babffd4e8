package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryptionkey;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ValueEditPanel;

import java.util.Optional;

/**
 * Device configuration variant of the security-mode task, seeded with the device's current mode.
 */
public abstract class EncryptionKeyTask extends DeviceConfigurationPanel {
  public EncryptionKeyTask(SecurityModeSetting mode, HelpIDKey topic) {
    super(new SecurityModePanel(mode.getMode(), topic), Optional.of(mode));
  }

  protected IncludeOptionPanel getLayoutHelper() {
    return IncludeOptionPanel.buildPanel("encryption-key-configuration");
  }

  @Override
  protected ValueEditPanel createPanel() {
    return getLayoutHelper();
  }
}
