/*
 * Condition that holds whenever the given offline lock reports isOss as false; the flag is re-read
 * on each call.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;

public class UnlessSystemCondition implements Condition {

    private final OfflineLock system;

    public UnlessSystemCondition(OfflineLock system) {
        this.system = system;
    }

    @Override
    public boolean isUnknown() {
        return !system.isOss();
    }
}
