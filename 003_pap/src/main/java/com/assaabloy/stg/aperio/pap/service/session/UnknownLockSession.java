/*
 * Defines the lock session used before a lock's type is known. It always attaches a plain lock
 * response listener and can read the lock's main application setting through the generic lock
 * retrieve path.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.domain.device.UnknownLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.TransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAperioMainApplication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import java.util.Optional;

public class UnknownLockSession extends LockSession<UnknownLock> {

    public UnknownLockSession(TransactionClient<?, ?> transactionClient, UnknownLock lock, AperioSecurityKeysWrapper customerKey, TimeWrapper startSessionTimeout, TimeWrapper sessionTimeout) {
        super(transactionClient, lock, customerKey, startSessionTimeout, sessionTimeout);
    }

    @Override
    Optional<LockResponseListener> createLockResponseListener() {
        return Optional.of(new LockResponseListener());
    }

    public ApCmdAperioMainApplication retrieveMainApplication() throws ServiceException {
        // Reads the extended main application parameter and parses the raw result into a typed
        // value; failures surface as ServiceException from retrieve.
        return ApCmdAperioMainApplication.create(retrieve(ExtendedParamId.EXTENDED_APERIO_MAIN_APPLICATION));
    }

}
