/*
 * Asks the pairing service to unpair a given online lock from the communication hub. It reports
 * fixed localized success and failure messages, and its label is a constant key that does not
 * depend on the lock.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;

public final class UnpairLockCommand extends AbstractComHubCommand {

    private static final long serialVersionUID = 8982169340681697708L;

    private final OnlineLock lock;

    public UnpairLockCommand(OnlineLock lock) {
        this.lock = lock;
    }

    @Override
    public void apply(PairingService pairingService) {
        // The stored lock is handed to the pairing service as-is; the command keeps no other
        // state.
        pairingService.unpair(lock);
    }

    @Override
    public String getLabel() {
        return "unpair.device.from.comhub";
    }

    @Override
    public String getSuccessMessage() {
        return Messages.INSTANCE.getMessage("command.unpair.device.succeeded");
    }

    @Override
    public String getFailureMessage() {
        return Messages.INSTANCE.getMessage("command.unpair.device.failed");
    }
}
