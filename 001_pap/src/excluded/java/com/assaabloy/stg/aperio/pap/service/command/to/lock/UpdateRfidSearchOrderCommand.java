/*
 * Command that writes an RFID search order to the lock through updateParameter under
 * APCMD_PARAMID_CONF_RFID_SEARCH_ORDER. The constructor checks the ApCmdRfidSearchOrder against
 * null before storing it. That object then acts as payload, label source and single message group.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidSearchOrder;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateRfidSearchOrderCommand")
public class UpdateRfidSearchOrderCommand extends AbstractLockCommand {

    private static final long serialVersionUID = -3484791648322162879L;

    private final ApCmdRfidSearchOrder apCmdRfidSearchOrder;

    public UpdateRfidSearchOrderCommand(ApCmdRfidSearchOrder apCmdRfidSearchOrder) {
        // The check runs once at construction, and getLabel and getMessageGroups then dereference
        // the field with no null guard of their own.
        Preconditions.requireNonNull(apCmdRfidSearchOrder);
        this.apCmdRfidSearchOrder = apCmdRfidSearchOrder;
    }

    @Override
    public void execute(AbstractLockService<?> lockService) {
        lockService.updateParameter(ParamId.APCMD_PARAMID_CONF_RFID_SEARCH_ORDER, apCmdRfidSearchOrder);
    }

    @Override
    public String getLabel() {
        return apCmdRfidSearchOrder.getLabel();
    }

    @Override
    public List<MessageGroup> getMessageGroups() {
        return Collections.singletonList(apCmdRfidSearchOrder);
    }
}
