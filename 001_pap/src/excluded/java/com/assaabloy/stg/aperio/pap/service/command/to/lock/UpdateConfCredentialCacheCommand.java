/*
 * Command that writes a credential cache configuration to a lock under an extended parameter id.
 * The one payload object drives apply, the label and the parameter list. It also answers
 * isCacheEnabled, so callers can find out whether the cache is on without inspecting the payload
 * themselves.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1.ApCmdConfCredentialCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateConfCredentialCacheCommand")
public class UpdateConfCredentialCacheCommand extends AbstractLockCommand {

    private static final long serialVersionUID = -8630343754019438893L;

    public UpdateConfCredentialCacheCommand(final ApCmdConfCredentialCache apCmdConfCredentialCache) {
        // Null is not rejected here; getCommandName and isCacheEnabled would throw
        // NullPointerException on such an instance.
        this.apCmdConfCredentialCache = apCmdConfCredentialCache;
    }

    @XStreamAlias("apCmdConfCredentialCache")
    private final ApCmdConfCredentialCache apCmdConfCredentialCache;

    @Override
    public void apply(final AbstractLockService<?> lock) {
        lock.writeParameter(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE, apCmdConfCredentialCache);
    }

    @Override
    public String getCommandName() {
        return apCmdConfCredentialCache.getLabel();
    }

    @Override
    public List<MessageGroup> getParameters() {
        return Collections.singletonList(apCmdConfCredentialCache);
    }

    /**
     * The cache counts as enabled exactly when the payload reports credentials; when
     * hasCredentials returns false the result is false, and no other flag is consulted.
     */
    public boolean isCacheEnabled() {
        return apCmdConfCredentialCache.hasCredentials();
    }

}
