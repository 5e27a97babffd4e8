/*
 * Identifies one schedule by its number and its type. The type must be 0 (access) or 1 (a schedule
 * that starts with an open period), or the constructor throws. Equality and hash code use only the
 * schedule number, so as a map key two headers with the same number but different types count as
 * one key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

public class ScheduleHeader {


    /**
     * This is the schedule_type value for an access schedule
     */
    private static final Integer ACCESS_SCHEDULE = 0;

    /**
     * This is the schedule_type value for a schedule which starts with an open period
     */
    private static final Integer SCHEDULE_OPEN = 1;

    /**
     * A fixed-size list; contains uses Integer equals, so a null type fails the check.
     */
    private static final List<Integer> ALLOWED_SCHEDULE_TYPES = Arrays.asList(ACCESS_SCHEDULE, SCHEDULE_OPEN);

    private final Integer scheduleNumber;

    private final Integer scheduleType;

    public ScheduleHeader(final Integer scheduleNumber, final Integer scheduleType) {

        // scheduleNumber is not checked here, so a null number is accepted, and equals and
        // hashCode handle it.
        Validate.isTrue(ALLOWED_SCHEDULE_TYPES.contains(scheduleType),
            "Invalid schedule type value : " + scheduleType);

        this.scheduleNumber = scheduleNumber;
        this.scheduleType = scheduleType;
    }

    public Integer getScheduleNumber() {
        return scheduleNumber;
    }

    public Integer getScheduleType() {
        return scheduleType;
    }

    public boolean isScheduleOpen() {
        // Cannot throw on a null type because SCHEDULE_OPEN is the receiver.
        return SCHEDULE_OPEN.equals(getScheduleType());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (o.getClass() != getClass()) {
            return false;
        }
        ScheduleHeader scheduleHeader = (ScheduleHeader) o;
        if (scheduleNumber != null ? !scheduleNumber.equals(scheduleHeader.scheduleNumber) : scheduleHeader.scheduleNumber != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return scheduleNumber != null ? scheduleNumber.hashCode() : 0;
    }

}
