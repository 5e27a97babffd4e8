/*
 * Saves schedules into the lock during an offline session and records the schedule number on the
 * session's device. execute logs at trace level and requires the wrapper to be non-null. It then
 * hands the whole wrapper to session.updateSchedules instead of a single parameter update. Finally
 * it wraps the wrapper's schedule number in an ApCmdScheduleNumber to update the device. The
 * wrapper supplies the description key and is the only message group.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ScheduleCommandWrapper;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * This class represents the command for saving schedules into the lock.
 *
 */
@XStreamAlias("DataOnCardUpdateScheduleCommand")
public final class UpdateScheduleCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = 6156269477690279565L;

    private final ScheduleCommandWrapper scheduleCommandWrapper;

    /**
     * Null is accepted here and only rejected when execute runs.
     */
    public UpdateScheduleCommand(ScheduleCommandWrapper scheduleCommandWrapper) {
        this.scheduleCommandWrapper = scheduleCommandWrapper;
    }

    @Override
    public void execute(LockSession session) {
        Logger.trace(() ->"Updating Schedules in lock to " + scheduleCommandWrapper);
        Preconditions.requireNonNull(scheduleCommandWrapper, () ->"Schedule information is null");
        // Runs before the device update below, so the schedule number is recorded only after
        // updateSchedules returns without throwing.
        session.updateSchedules(scheduleCommandWrapper);
        // Update scheduleNumber in lock
        session.getDevice().update(new ApCmdScheduleNumber(scheduleCommandWrapper.getScheduleNumber()));
    }

    @Override
    public String getDescriptionKey() {
        return scheduleCommandWrapper.getMessageKey();
    }

    @Override
    public List<MessageGroup> getMessageGroups() {
        // The wrapper itself acts as the one message group describing this command.
        return Collections.singletonList(scheduleCommandWrapper);
    }
}
