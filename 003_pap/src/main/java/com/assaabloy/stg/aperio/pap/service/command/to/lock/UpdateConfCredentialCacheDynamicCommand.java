/*
 * Sends a dynamic credential cache configuration to the lock under the extended parameter id
 * EXTENDED_CONF_CREDENTIAL_CACHE_DYNAMIC. The same object also yields the title key and the single
 * extended description entry. It follows the same structure as the plain and size credential cache
 * commands, differing in payload type and parameter id.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateConfCredentialCacheDynamicCommand")
public class UpdateConfCredentialCacheDynamicCommand extends AbstractLockCommand {

    /**
     * The alias keeps the serialized XML element name for this field fixed.
     */
    @XStreamAlias("apCmdConfCredentialCacheDynamic")
    private final ApCmdConfCredentialCacheDynamic apCmdConfCredentialCacheDynamic;

    public UpdateConfCredentialCacheDynamicCommand(ApCmdConfCredentialCacheDynamic apCmdConfCredentialCacheDynamic) {
        // No null check is made. With a null argument, getTitleTranslationKey fails with a
        // NullPointerException.
        this.apCmdConfCredentialCacheDynamic = apCmdConfCredentialCacheDynamic;
    }


    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        // The parameter id selects which lock setting the payload updates, so the id and the
        // payload type must be kept paired.
        lockSession.send(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_DYNAMIC, apCmdConfCredentialCacheDynamic);
    }


    @Override
    public String getTitleTranslationKey() {
        return apCmdConfCredentialCacheDynamic.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.<ValuePairProvider>singletonList(apCmdConfCredentialCacheDynamic);
    }

}
