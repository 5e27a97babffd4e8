/*
 * Wraps an ApCmdConfCredentialCacheSize payload as a lock command. runOnComHub passes it to the
 * context's writeExtendedParameter under EXTENDED_CONF_CREDENTIAL_CACHE_SIZE. The name and the
 * single dependency are taken from that same payload.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheSize;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Sends the desired {@link ApCmdConfCredentialCacheSize} payload options to the lock.
 */
@XStreamAlias("UpdateConfCredentialCacheSizeCommand")
public class UpdateConfCredentialCacheSizeCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 2450385373705240168L;

    /**
     * The XStream alias fixes the XML element name for this field, so renaming it stops previously
     * stored XML from mapping back onto the field.
     */
    @XStreamAlias("apCmdConfCredentialCacheSize")
    private final ApCmdConfCredentialCacheSize apCmdConfCredentialCacheSize;

    public UpdateConfCredentialCacheSizeCommand(ApCmdConfCredentialCacheSize apCmdConfCredentialCacheSize) {
        // Stored as given with no null check; getName dereferences it, so it must be non-null.
        this.apCmdConfCredentialCacheSize = apCmdConfCredentialCacheSize;
    }

    @Override
    public void runOnComHub(CommandContext<?> context) {
        context.writeExtendedParameter(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_SIZE, apCmdConfCredentialCacheSize);
    }

    @Override
    public String getName() {
        return apCmdConfCredentialCacheSize.getName();
    }

    @Override
    public List<CommandParameter> getDependencies() {
        return Collections.singletonList(apCmdConfCredentialCacheSize);
    }
}
