/*
 * Sends a SOAA door info datagram to the lock under its parameter id during an offline session,
 * then records the same object on the session's device. There is no null check, so a null value is
 * passed on to updateParameter as it is. The datagram also supplies the description key and is the
 * only message group.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateSoaaDoorInfoCommand")
public class UpdateSoaaDoorInfoCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = 224118147062269516L;
    private final ApCmdSoaaDoorInfo apCmdSoaaDoorInfo;

    public UpdateSoaaDoorInfoCommand(ApCmdSoaaDoorInfo apCmdSoaaDoorInfo) {
        this.apCmdSoaaDoorInfo = apCmdSoaaDoorInfo;
    }

    @Override
    public void execute(LockSession session) {
        session.updateParameter(ParamId.APCMD_PARAMID_SOAA_DOOR_INFO, apCmdSoaaDoorInfo);
        // Follows the lock write, so a send that throws leaves the device object unchanged.
        session.getDevice().update(apCmdSoaaDoorInfo);

    }

    @Override
    public String getDescriptionKey() {
        return apCmdSoaaDoorInfo.getMessageKey();
    }

    @Override
    public List<MessageGroup> getMessageGroups() {
        // The datagram itself is the single message group.
        return Collections.singletonList(apCmdSoaaDoorInfo);
    }
}
