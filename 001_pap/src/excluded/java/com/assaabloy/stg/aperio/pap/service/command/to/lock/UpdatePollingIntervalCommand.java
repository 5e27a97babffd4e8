/*
 * Command that writes a polling interval to the lock through updateParameter under
 * APPAR_ID_CONF_UHF_POLL_INTERVAL. The wrapped ApCmdPollingInterval is its payload, label source
 * and single message group. It also overrides the status message, returning the text looked up for
 * a key about polling-interval configuration not being supported.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdatePollingIntervalCommand")
public class UpdatePollingIntervalCommand extends AbstractLockCommand {

    private static final long serialVersionUID = -2814509605515723276L;
    private final ApCmdPollingInterval apCmdPollingInterval;

    public UpdatePollingIntervalCommand(ApCmdPollingInterval apCmdPollingInterval) {
        this.apCmdPollingInterval = apCmdPollingInterval;
    }

    @Override
    public void execute(AbstractLockService<?> lockService) {
        lockService.updateParameter(ParamId.APPAR_ID_CONF_UHF_POLL_INTERVAL, apCmdPollingInterval);
    }

    @Override
    public List<MessageGroup> getMessageGroups() {
        return Collections.singletonList(apCmdPollingInterval);
    }

    @Override
    public String getLabel() {
        return apCmdPollingInterval.getLabel();
    }

    @Override
    public String getStatusMessage() {
        // The key is resolved through the shared Messages instance on each call, so the returned
        // text is whatever that instance holds for the key at that moment.
        return Messages.INSTANCE.getMessage("command.status.message.polling-interval.configuration.not.supported");
    }
}
