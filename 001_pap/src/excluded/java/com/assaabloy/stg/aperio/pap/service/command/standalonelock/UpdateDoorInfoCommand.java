/*
 * Saves a door info datagram into the lock during an offline session and mirrors it on the
 * session's device object. The constructor rejects null door info through Preconditions. execute
 * logs, sends the value under the door info parameter id and then updates the device. The
 * description key and the message groups both come from the same ApCmdDoorInfo.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * This class represents the command for saving door info into the lock.
 *
 */
@XStreamAlias("UpdateDoorInfoCommand")
public final class UpdateDoorInfoCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = -1498200380646531776L;

    private final ApCmdDoorInfo doorInfo;

    public UpdateDoorInfoCommand(ApCmdDoorInfo doorInfo) {
        // Checking at construction lets getDescriptionKey and getMessageGroups use doorInfo
        // directly.
        Preconditions.requireNonNull(doorInfo, () -> "Door info may not be null.");
        this.doorInfo = doorInfo;
    }

    @Override
    public void execute(LockSession session) {
        Logger.info(() ->"Updating Door Info in the lock " + doorInfo);
        Preconditions.requireNonNull(doorInfo, () ->"Invalid Door Info " + doorInfo);
        session.updateParameter(ParamId.APCMD_PARAMID_DOOR_INFO, doorInfo);
        // Runs only after updateParameter returns, so if sending throws, the local device state
        // stays as it was.
        session.getDevice().update(doorInfo);
    }

    @Override
    public String getDescriptionKey() {
        return doorInfo.getMessageKey();
    }

    @Override
    public List<MessageGroup> getMessageGroups() {
        // The door info object itself is the single message group, since ApCmdDoorInfo is used as
        // a MessageGroup here.
        return Collections.singletonList(doorInfo);
    }
}
