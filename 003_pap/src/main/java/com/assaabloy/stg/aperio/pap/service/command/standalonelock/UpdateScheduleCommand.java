/*
 * Sends a schedule to an offline lock and records its schedule number on the session's device. It
 * does not send one parameter id. It hands the whole wrapper to the session's sendSchedule. It
 * then builds an ApCmdScheduleNumber from the wrapper's number and stores that on the device, not
 * the wrapper. executeOfflineLock, not the constructor, rejects a null wrapper before sending.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ScheduleCommandWrapper;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Command wrapper for the Schedule setting. This class extends the AbstractOfflineCommand and
 * implements its executeOfflineLock method.
 */
@XStreamAlias("DataOnCardUpdateScheduleCommand")
public final class UpdateScheduleCommand extends AbstractOfflineCommand {
    private static final Log LOGGER = LogFactory.getLog(UpdateScheduleCommand.class);

    private final ScheduleCommandWrapper scheduleCommandWrapper;

    public UpdateScheduleCommand(ScheduleCommandWrapper scheduleCommandWrapper) {
        this.scheduleCommandWrapper = scheduleCommandWrapper;
    }

    @Override
    public void executeOfflineLock(OfflineLockSession offlineLockSession)
            throws ServiceException {

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Updating Schedules in lock to " + scheduleCommandWrapper);
        }

        // A null wrapper throws IllegalArgumentException, so neither sendSchedule nor the device
        // update runs.
        Validate.notNull(scheduleCommandWrapper, "Invalid schedule information"
                + scheduleCommandWrapper);
        // The session decides how the schedule wrapper goes out. No parameter id is chosen here.
        offlineLockSession.sendSchedule(scheduleCommandWrapper);
        // Only the number is kept on the device model, in a new ApCmdScheduleNumber. This line is
        // reached only after sendSchedule returns without throwing.
        offlineLockSession.getDevice().setApCmdScheduleNumber(new ApCmdScheduleNumber(scheduleCommandWrapper.getScheduleNumber()));
    }

    @Override
    public String getTitleTranslationKey() {
        // The key comes from the wrapper, so this throws NullPointerException if the command was
        // built with null.
        return scheduleCommandWrapper.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.singletonList((ValuePairProvider) scheduleCommandWrapper);
    }
}
