/*
 * Optional configuration step for the security mode that builds an EncryptionKeyConfigurationPanel
 * for the given mode and help topic and starts from SecurityModeSetting.UNKNOWN. It routes each
 * applied message to the subclass's applyMode, and subclasses also name the update command types
 * they produce.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryptionkey;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryption.EncryptionKeyConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.List;
import java.util.Optional;

public abstract class EncryptionKeyStep extends OptionalConfigurationStep {

  public EncryptionKeyStep(ApCmdSecurityMode mode, HelpIDKey topic) {
    // UNKNOWN is a disabled setting that yields no value pairs, so the initial value carries no
    // security-mode message.
    super(new EncryptionKeyConfigurationPanel(mode, topic), Optional.of(SecurityModeSetting.UNKNOWN), Optional.empty());
  }

  @Override
  protected abstract List<Class<? extends UpdateCommand>> getCommandTypes();

  protected abstract void applyMode(DeviceUpdate update, SecurityModeSetting mode);

  protected KeyTitle getLayoutHelper() {
    return KeyTitle.create("encryption-key-configuration");
  }

  @Override
  protected void applyCommand(DeviceUpdate update, ValuePairProvider message) {
    // The cast requires the message to be a SecurityModeSetting; any other provider throws
    // ClassCastException.
    applyMode(update, (SecurityModeSetting) message);
  }

  @Override
  protected AbstractRemoveChangesWizardPanel createPanel() {
    return getLayoutHelper();
  }
}
