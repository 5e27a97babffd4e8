/*
 * Wizard descriptor for the encryption-key step that picks its page item from the device state and
 * limits the step to certain lock types. createPageItem runs as an argument to the superclass
 * constructor, which is why it is static and takes the wizard as a parameter.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryptionkey;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryption.CommonEncryptionConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;

public class EncryptionKeyPanelStep extends CommonEncryptionConfigurationItemControllerWizardPanelDescriptor {

  public EncryptionKeyPanelStep(final ConfigurationWizardController<?> wizard) {
    super(wizard, createPageItem(wizard));
  }

  private static ConfigurationPageItem createPageItem(final ConfigurationWizardController<?> wizard) {
    // isSupported() decides between the manufacture variant and the standard variant. Both
    // variants receive the same device state.
    if (isSupported()) {
      return new ManufactureSecurityModeStep(wizard.getDevice().getState());
    }
    return new StandardSecurityModeStep(wizard.getDevice().getState());
  }

  @Override
  public ConditionBuilder createConditions() {
    return new ConditionBuilder()
        .addLockTypeCondition(
            getBaseCondition(),
            LockType.COMHUB,
            LockType.IP_COMHUB,
            LockType.ONLINE_LOCK
        );
  }
}
