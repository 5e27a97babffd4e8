/*
 * Device configuration panel for the security mode that builds an EncryptionKeyConfigurationPanel
 * from the setting's raw mode and help topic. It passes the setting itself as the initial value
 * and lays itself out with an IncludeOptionPanel under the encryption-key-configuration key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryptionkey;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryption.EncryptionKeyConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import java.util.Optional;

public abstract class EncryptionKeyTask extends DeviceConfigurationPanel {
  public EncryptionKeyTask(SecurityModeSetting mode, HelpIDKey topic) {
    super(new EncryptionKeyConfigurationPanel(mode.getMode(), topic), Optional.of(mode));
  }

  protected IncludeOptionPanel getLayoutHelper() {
    return IncludeOptionPanel.buildPanel("encryption-key-configuration");
  }

  @Override
  protected AbstractRemoveChangesWizardPanel createPanel() {
    return getLayoutHelper();
  }
}
