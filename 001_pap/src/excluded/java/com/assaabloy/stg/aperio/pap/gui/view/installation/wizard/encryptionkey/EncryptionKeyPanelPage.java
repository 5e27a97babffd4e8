/*
 * Composite wizard page for encryption-key configuration that wraps exactly one page item under a
 * fixed panel id and fixed title and description keys. Subclasses must supply the conditions
 * deciding when the page applies.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryptionkey;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CompositeWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.UpdateWizard;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;

import java.util.Collections;

public abstract class EncryptionKeyPanelPage extends CompositeWizardPanel {
  private static final String PANEL_ID = "ENCRYPTION_KEY_CONFIGURATION_PANEL";

  public EncryptionKeyPanelPage(UpdateWizard<?> wizard, ConfigurationPageItem pageItem) {
    super(
        PANEL_ID,
        Collections.singletonList(pageItem),
        wizard,
        "wizard.page.encryption-key-configuration",
        "wizard.page.encryption-key-configuration.description");
  }

  /**
   * Redeclared abstract so that each concrete page has to define its own conditions.
   */
  @Override
  public abstract ConditionBuilder createConditions();

}
