/*
 * Combo-box wizard page that offers the given LockBodyTypeOption items, titled and described by
 * the lock body type configuration keys and linked to the lock body type help topic.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lockbodytype;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.SerializableComboPanel;

public class LockBodyTypePage extends SerializableComboPanel<LockBodyTypeOption> {

    public LockBodyTypePage(final LockBodyTypeOption... items) {
        super(items,
            "wizard.page.lock-body-type-configuration", "wizard.page.lock-body-type-configuration.description",
            "lock-body-type.title",
            HelpIDKey.CONFIGURE_LOCK_BODY_TYPE);
    }

}
