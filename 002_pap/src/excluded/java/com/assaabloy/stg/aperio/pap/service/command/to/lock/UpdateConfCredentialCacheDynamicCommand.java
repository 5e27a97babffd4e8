/*
 * Wraps an ApCmdConfCredentialCacheDynamic payload as a lock command. runOnComHub passes it to the
 * context's writeExtendedParameter under EXTENDED_CONF_CREDENTIAL_CACHE_DYNAMIC. The name, the
 * single dependency and the dynamic cache flag are all read straight from that one payload.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Sends the desired {@link ApCmdConfCredentialCacheDynamic} payload options to the lock.
 */
@XStreamAlias("UpdateConfCredentialCacheDynamicCommand")
public class UpdateConfCredentialCacheDynamicCommand extends AbstractLockCommand {

    private static final long serialVersionUID = -2612891092996067986L;

    /**
     * The XStream alias fixes the XML element name for this field, so renaming it stops previously
     * stored XML from mapping back onto the field.
     */
    @XStreamAlias("apCmdConfCredentialCacheDynamic")
    private final ApCmdConfCredentialCacheDynamic apCmdConfCredentialCacheDynamic;

    public UpdateConfCredentialCacheDynamicCommand(ApCmdConfCredentialCacheDynamic apCmdConfCredentialCacheDynamic) {
        // Stored as given with no null check; getName and isDynamicCacheFlagSet dereference it, so
        // it must be non-null.
        this.apCmdConfCredentialCacheDynamic = apCmdConfCredentialCacheDynamic;
    }

    @Override
    public void runOnComHub(CommandContext<?> context) {
        context.writeExtendedParameter(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_DYNAMIC, apCmdConfCredentialCacheDynamic);
    }

    @Override
    public String getName() {
        return apCmdConfCredentialCacheDynamic.getName();
    }

    @Override
    public List<CommandParameter> getDependencies() {
        return Collections.singletonList(apCmdConfCredentialCacheDynamic);
    }

    /**
     * Reads the flag from the payload held by the command, not from the lock, so it reports what
     * will be sent.
     */
    public boolean isDynamicCacheFlagSet() {
        return apCmdConfCredentialCacheDynamic.isDynamicCacheFlagSet();
    }
}
