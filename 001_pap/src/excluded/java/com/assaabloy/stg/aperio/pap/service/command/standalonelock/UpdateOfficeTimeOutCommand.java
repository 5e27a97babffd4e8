/*
 * Saves office times into the lock during an offline session and records them on the session's
 * device. execute logs the value, requires it to be non-null, sends it under the office times
 * parameter id and then updates the device. The description key is a fixed string, and the office
 * times object is the single message group.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdOfficeTimes;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * This class represents the command for saving office times into the lock.
 *
 */
@XStreamAlias("DataOnCardOfficeTimeOutConfiguration")
public final class UpdateOfficeTimeOutCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = 7057806328999078625L;

    private final ApCmdOfficeTimes apCmdOfficeTimes;

    /**
     * Null is accepted here; it is only rejected once execute runs.
     */
    public UpdateOfficeTimeOutCommand(ApCmdOfficeTimes apCmdOfficeTimes) {
        this.apCmdOfficeTimes = apCmdOfficeTimes;
    }

    @Override
    public void execute(LockSession session) {
        Logger.info(() ->"Updating office times in lock to " + apCmdOfficeTimes);
        // Throws before anything is sent when the office times are null.
        Preconditions.requireNonNull(apCmdOfficeTimes, () ->"Invalid office time is null");
        session.updateParameter(ParamId.APCMD_PARAMID_OFFICE_TIMES, apCmdOfficeTimes);
        // Follows the lock write, so if updateParameter throws, the device object keeps its
        // earlier office times.
        session.getDevice().update(apCmdOfficeTimes);
    }

    @Override
    public String getDescriptionKey() {
        // The key is fixed rather than taken from apCmdOfficeTimes, so the description is the same
        // for every office times value.
        return "command-rfid-configuration.schedule.open";
    }

    @Override
    public List<MessageGroup> getMessageGroups() {
        return Collections.singletonList(apCmdOfficeTimes);
    }
}
