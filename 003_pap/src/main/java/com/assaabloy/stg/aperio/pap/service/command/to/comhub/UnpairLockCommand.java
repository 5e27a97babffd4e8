/*
 * Unpairs one online lock from the hub by passing it to the session's unpair call. It supplies a
 * title translation key and translated success and failure messages for that operation.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public final class UnpairLockCommand extends AbstractComHubCommand {

    /**
     * The lock to unpair is fixed at construction and used on every execution. Being transient, it
     * is left out of Java serialization.
     */
    private final transient OnlineLock lock;

    public UnpairLockCommand(OnlineLock lock) {
        this.lock = lock;
    }

    @Override
    public void executeComHub(ComHubSession comHubSession) throws ServiceException {
        // All unpairing work happens in the session, and any ServiceException it throws is passed
        // on to the caller unchanged.
        comHubSession.unpair(this.lock);
    }

    @Override
    public String getTitleTranslationKey() {
        return "unpair.device.from.comhub";
    }

    @Override
    public String getTranslatedSuccessMessage() {
        return ResourceBundlePAP.TRANSLATOR.translate("command.unpair.device.succeeded");
    }

    @Override
    public String getTranslatedFailureMessage() {
        return ResourceBundlePAP.TRANSLATOR.translate("command.unpair.device.failed");
    }

}
