/*
 * Wraps a credential cache configuration object and, when executed, sends it to the lock under the
 * extended parameter id EXTENDED_CONF_CREDENTIAL_CACHE. The title key and the one-entry extended
 * description are both taken from that same object. No null check is made at construction.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1.ApCmdConfCredentialCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Sends the credential cache configuration to the lock with the ConfCredentialCache param id.
 */
@XStreamAlias("UpdateConfCredentialCacheCommand")
public class UpdateConfCredentialCacheCommand extends AbstractLockCommand {

    /**
     * The alias sets the element name XStream writes for this field.
     */
    @XStreamAlias("apCmdConfCredentialCache")
    private final ApCmdConfCredentialCache apCmdConfCredentialCache;

    public UpdateConfCredentialCacheCommand(ApCmdConfCredentialCache apCmdConfCredentialCache) {
        // The argument is stored without validation. If it is null, getTitleTranslationKey throws
        // a NullPointerException.
        this.apCmdConfCredentialCache = apCmdConfCredentialCache;
    }


    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        lockSession.send(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE, apCmdConfCredentialCache);
    }


    @Override
    public String getTitleTranslationKey() {
        return apCmdConfCredentialCache.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The returned list is immutable and always holds exactly one element.
        return Collections.<ValuePairProvider>singletonList(apCmdConfCredentialCache);
    }

}
