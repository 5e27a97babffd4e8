/*
 * Sends an extended lock open time datagram to the lock under its parameter id during an offline
 * session. Unlike the door info and site code commands, execute does not update the session's
 * device object. The datagram supplies the description key and is the only message group.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * XStream reads and writes this command under this element name, so changing the alias changes its
 * XML form.
 */
@XStreamAlias("UpdateExtendedLockOpenTimeCommand")
public class UpdateExtendedLockOpenTimeCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = -1726305971082451855L;
    private final ApCmdExtendedLockOpenTime extendedLockOpenTime;


    public UpdateExtendedLockOpenTimeCommand(ApCmdExtendedLockOpenTime extendedLockOpenTime) {
        // Null is rejected here so getDescriptionKey and getMessageGroups can call the field
        // without further checks.
        Preconditions.requireNonNull(extendedLockOpenTime, () -> "extended Lock Open Time object may not be null.");
        this.extendedLockOpenTime = extendedLockOpenTime;
    }

    @Override
    public void execute(LockSession session) {
        // Only the lock receives the value; session.getDevice() is left untouched by this command.
        session.updateParameter(ParamId.APCMD_PARAMID_EXTENDED_LOCK_OPEN_TIME, extendedLockOpenTime);
    }

    @Override
    public String getDescriptionKey() {
        return extendedLockOpenTime.getMessageKey();
    }

    @Override
    public List<MessageGroup> getMessageGroups() {
        return Collections.singletonList(extendedLockOpenTime);
    }
}
