/*
 * Base for commands that write one credential configuration to a lock under the RFID configuration
 * parameter id. Subclasses supply the configuration through getConfiguration, and that single
 * value feeds apply as the payload, getCommandName as the label and getParameters as the only
 * entry. The constructor only validates the argument, so each subclass must keep the value it
 * later returns.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.Displayable;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

public abstract class AbstractUpdateConfigurationCommand<R extends CredentialInfo & Labelled> extends AbstractLockCommand implements Displayable {

    protected AbstractUpdateConfigurationCommand(final R configuration) {
        // Rejects a null configuration at construction; nothing is stored here.
        Preconditions.requireNonNull(configuration, () -> "The configuration object may not be null.");
    }

    @Override
    public void apply(final AbstractLockService<?> lock) {
        Logger.trace(() -> "Updating " + this.getClass().getSimpleName() + " configuration in the lock.");
        // Every subclass writes under this same parameter id; only the payload returned by
        // getConfiguration differs.
        lock.writeConfiguration(ParamId.APCMD_PARAMID_CONF_RFID, getConfiguration());
    }

    public abstract R getConfiguration();

    @Override
    public String getCommandName() {
        return getConfiguration().getLabel();
    }

    @Override
    public List<MessageGroup> getParameters() {
        return Collections.singletonList(getConfiguration());
    }

    @Override
    public boolean isRetryable() {
        // Reports the write as not retryable; subclasses inherit this unless they override it.
        return false;
    }

    @Override
    public abstract CredentialConfig getResponseType();

}
