/*
 * Command that writes the credential cache size setting to a lock under an extended parameter id.
 * The size object given at construction is the payload, the source of the display label and the
 * single entry returned by getParameters.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheSize;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateConfCredentialCacheSizeCommand")
public class UpdateConfCredentialCacheSizeCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 2450385373705240168L;

    public UpdateConfCredentialCacheSizeCommand(final ApCmdConfCredentialCacheSize apCmdConfCredentialCacheSize) {
        // A null value is accepted here; getCommandName would then throw NullPointerException on
        // getLabel.
        this.apCmdConfCredentialCacheSize = apCmdConfCredentialCacheSize;
    }

    @XStreamAlias("apCmdConfCredentialCacheSize")
    private final ApCmdConfCredentialCacheSize apCmdConfCredentialCacheSize;

    @Override
    public void apply(final AbstractLockService<?> lock) {
        // The size object is written unchanged; this command performs no range check on it.
        lock.writeParameter(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_SIZE, apCmdConfCredentialCacheSize);
    }

    @Override
    public String getCommandName() {
        return apCmdConfCredentialCacheSize.getLabel();
    }

    @Override
    public List<MessageGroup> getParameters() {
        return Collections.singletonList(apCmdConfCredentialCacheSize);
    }

}
