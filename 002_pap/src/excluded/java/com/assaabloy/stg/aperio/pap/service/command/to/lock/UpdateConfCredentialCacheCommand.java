/*
 * Wraps an ApCmdConfCredentialCache payload as a lock command. runOnComHub passes that payload to
 * the context's writeExtendedParameter under EXTENDED_CONF_CREDENTIAL_CACHE. The command's name,
 * its single dependency and the cache flag all come from the same payload, so the command adds no
 * state of its own.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1.ApCmdConfCredentialCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Sends the desired {@link ApCmdConfCredentialCache} payload options to the lock.
 */
@XStreamAlias("UpdateConfCredentialCacheCommand")
public class UpdateConfCredentialCacheCommand extends AbstractLockCommand {

    private static final long serialVersionUID = -8630343754019438893L;

    /**
     * The XStream alias fixes the XML element name for this field, so renaming it stops previously
     * stored XML from mapping back onto the field.
     */
    @XStreamAlias("apCmdConfCredentialCache")
    private final ApCmdConfCredentialCache apCmdConfCredentialCache;

    public UpdateConfCredentialCacheCommand(ApCmdConfCredentialCache apCmdConfCredentialCache) {
        // Stored as given with no null check; getName and isCacheFlagSet dereference it, so it
        // must be non-null.
        this.apCmdConfCredentialCache = apCmdConfCredentialCache;
    }

    @Override
    public void runOnComHub(CommandContext<?> context) {
        context.writeExtendedParameter(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE, apCmdConfCredentialCache);
    }

    @Override
    public String getName() {
        return apCmdConfCredentialCache.getName();
    }

    @Override
    public List<CommandParameter> getDependencies() {
        return Collections.singletonList(apCmdConfCredentialCache);
    }
    
    public boolean isCacheFlagSet() {
        return apCmdConfCredentialCache.isCacheFlagSet();
    }
}
