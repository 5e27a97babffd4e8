/*
 * Command that writes the dynamic credential cache setting to a lock under its own extended
 * parameter id. One payload object serves as the write value, the display label and the single
 * listed parameter. isDynamic passes on the payload's enabled flag, so callers can read that flag
 * from the command itself.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateConfCredentialCacheDynamicCommand")
public class UpdateConfCredentialCacheDynamicCommand extends AbstractLockCommand {

    private static final long serialVersionUID = -2612891092996067986L;

    public UpdateConfCredentialCacheDynamicCommand(final ApCmdConfCredentialCacheDynamic apCmdConfCredentialCacheDynamic) {
        // The argument is stored without a null check; every method but the constructor
        // dereferences it.
        this.apCmdConfCredentialCacheDynamic = apCmdConfCredentialCacheDynamic;
    }

    @XStreamAlias("apCmdConfCredentialCacheDynamic")
    private final ApCmdConfCredentialCacheDynamic apCmdConfCredentialCacheDynamic;

    @Override
    public void apply(final AbstractLockService<?> lock) {
        lock.writeParameter(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_DYNAMIC, apCmdConfCredentialCacheDynamic);
    }

    @Override
    public String getCommandName() {
        return apCmdConfCredentialCacheDynamic.getLabel();
    }

    @Override
    public List<MessageGroup> getParameters() {
        return Collections.singletonList(apCmdConfCredentialCacheDynamic);
    }

    /**
     * Returns the payload's isEnabled result directly; a disabled payload means the cache is not
     * dynamic.
     */
    public boolean isDynamic() {
        return apCmdConfCredentialCacheDynamic.isEnabled();
    }

}
