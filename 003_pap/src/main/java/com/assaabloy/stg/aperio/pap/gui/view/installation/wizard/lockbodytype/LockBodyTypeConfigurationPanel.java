/*
 * Wizard page that offers the given lock body type models as options, passing its page title,
 * description, a further text key and the help ID to the shared options panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lockbodytype;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionsConfigurationPanel;

public class LockBodyTypeConfigurationPanel extends OptionsConfigurationPanel<LockBodyTypeConfigurationModel> {

   public LockBodyTypeConfigurationPanel(LockBodyTypeConfigurationModel... lockBodyTypeConfigurationModels) {
      super(lockBodyTypeConfigurationModels, "wizard.page.lock-body-type-configuration", "wizard.page.lock-body-type-configuration.description",
         "lock-body-type.title", HelpIDKey.CONFIGURE_LOCK_BODY_TYPE);
   }
}
