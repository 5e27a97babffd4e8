/*
 * Sends a UHF polling interval setting to a lock under a legacy parameter id, with no firmware
 * version check first. The interval payload is fixed at construction and also supplies the command
 * title key and the single extended-description entry. The translated unknown-command message is
 * replaced with text specific to polling-interval configuration.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdatePollingIntervalCommand")
public class UpdatePollingIntervalCommand extends AbstractLockCommand {

    private final ApCmdPollingInterval apCmdPollingInterval;

    public UpdatePollingIntervalCommand(final ApCmdPollingInterval apCmdPollingInterval) {
        this.apCmdPollingInterval = apCmdPollingInterval;
    }

    @Override
    public void executeLock(final LockSession<?> lockSession) throws ServiceException {
        // There is no local version check, so the send is attempted for every lock.
        lockSession.send(LegacyParamId.APPAR_ID_CONF_UHF_POLL_INTERVAL, apCmdPollingInterval);
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.<ValuePairProvider> singletonList(apCmdPollingInterval);
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdPollingInterval.getTitleTranslationKey();
    }

    @Override
    public String getTranslatedUnknownCommandMessage() {
        // The key is resolved through the shared translator each time this method is called.
        return ResourceBundlePAP.TRANSLATOR.translate("command.status.message.polling-interval.configuration.not.supported");
    }
}
