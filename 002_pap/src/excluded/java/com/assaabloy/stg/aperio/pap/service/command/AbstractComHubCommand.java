/*
 * Base for update commands whose comm-hub step is a final no-op; it reports that no lock is
 * required and accepts every device unless a subclass overrides these defaults.
 */
package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;

public abstract class AbstractComHubCommand extends UpdateCommand {

    @Override
    public final void runOnComHub(CommandContext<?> cc) {
        // Intentionally does nothing.
    }

    @Override
    public boolean isLockRequired() {
        return false;
    }

    @Override
    public boolean isApplicableTo(Device ignored) {
        return true;
    }
}
