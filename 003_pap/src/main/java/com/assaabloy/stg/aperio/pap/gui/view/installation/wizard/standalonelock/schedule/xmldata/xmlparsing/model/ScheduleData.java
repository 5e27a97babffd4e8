/*
 * Carries what was parsed from the schedule XML: exception entries, week info, per-schedule
 * intervals and the schedule serial number. Each is a plain mutable field filled through a setter.
 * The class also holds the numeric limits that the model classes check against. The three maps
 * start as empty immutable maps, so they are never null unless a setter stores null; the serial
 * number stays null until it is set.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Convenience class used for returning data read from the schedule XML document.
 */
public class ScheduleData {

    // Tags on the form <exception_info>
    private Map<Integer, Set<ExceptionEntry>> exceptionInfoMap = Collections.emptyMap();

    // Tags on the form <week_info>
    private Map<Integer, Integer> weekInfoMap = Collections.emptyMap();

    // Tags on the form <schedule1>, <schedule15>, etc.
    private Map<ScheduleHeader, Map<Integer, Set<ScheduleInterval>>> scheduleMap =
        Collections.emptyMap();

    // Tag <schedule_serial>
    private ApCmdU32 scheduleSerialNumber;


    /**
     * These are long values because the upper bound is larger than the int range allows.
     */
    public static final long MIN_SCHEDULE_SERIAL_NUMBER = 0L;
    public static final long MAX_SCHEDULE_SERIAL_NUMBER = 4_294_967_294L;

    /**
     * Lowest and highest accepted schedule numbers.
     */
    public static final int MIN_SCHEDULE_NUMBER = 2;
    public static final int MAX_SCHEDULE_NUMBER = 15;

    // the year value in each exception_entry
    public static final int FIRST_VALID_YEAR = 1_901;

    /**
     * The day type range that ExceptionEntry checks each entry's day type against.
     */
    public static final int MIN_DAY_TYPE = 0;
    public static final int MAX_DAY_TYPE = 63;

    /**
     * Weekdays are numbered 0 to 6, giving seven in all.
     */
    public static final int FIRST_DAY_NUMBER = 0;
    public static final int LAST_DAY_NUMBER = 6;
    public static final int NUMBER_OF_WEEKDAYS = 7;

    public Map<Integer, Set<ExceptionEntry>> getExceptionInfoMap() {
        return exceptionInfoMap;
    }

    /**
     * Stores the given map itself without copying it, so later changes made by the caller show
     * through the getter.
     */
    public void setExceptionInfoMap(final Map<Integer, Set<ExceptionEntry>> exceptionInfoMap) {
        this.exceptionInfoMap = exceptionInfoMap;
    }

    public Map<Integer, Integer> getWeekInfoMap() {
        return weekInfoMap;
    }

    public void setWeekInfoMap(final Map<Integer, Integer> weekInfoMap) {
        this.weekInfoMap = weekInfoMap;
    }

    public Map<ScheduleHeader, Map<Integer, Set<ScheduleInterval>>> getScheduleMap() {
        return scheduleMap;
    }

    public void setScheduleMap(final Map<ScheduleHeader, Map<Integer, Set<ScheduleInterval>>> scheduleMap) {
        this.scheduleMap = scheduleMap;
    }

    public ApCmdU32 getScheduleSerialNumber() {
        return scheduleSerialNumber;
    }

    public void setScheduleSerialNumber(final ApCmdU32 scheduleSerialNumber) {
        this.scheduleSerialNumber = scheduleSerialNumber;
    }

}
