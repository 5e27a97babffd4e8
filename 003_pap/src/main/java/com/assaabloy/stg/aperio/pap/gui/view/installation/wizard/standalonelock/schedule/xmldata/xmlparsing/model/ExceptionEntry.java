/*
 * Holds one exception entry from the schedule XML: a start day, an end day and a day type. All
 * three are checked once in the constructor, so every built instance has both days between 0 and
 * 365, a start no later than its end, and a day type within the bounds in ScheduleData. A bad
 * value makes the constructor throw. Equality and hashing compare the fields by reflection, and
 * the text form comes from a translated resource string.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * An exception entry read from the schedule XML data.
 */
public class ExceptionEntry {

    /**
     * Day of year number, 0 to 365
     */
    private final int startDayOfYear;

    /**
     * Day of year number, 0 to 365, never before the start day.
     */
    private final int endDayOfYear;

    /**
     * Day type, 0 to 63.
     */
    private final int dayType;

    private static final int NUM_DAYS_IN_YEAR = 365;

    /**
     * All three fields are assigned before validate runs, because validate reads them back through
     * the getters.
     */
    public ExceptionEntry(final int startDayOfYear, final int endDayOfYear, final int dayType) {
        this.startDayOfYear = startDayOfYear;
        this.endDayOfYear = endDayOfYear;
        this.dayType = dayType;

        validate(this);
    }

    public int getStartDayOfYear() {
        return startDayOfYear;
    }

    public int getEndDayOfYear() {
        return endDayOfYear;
    }

    public int getDayType() {
        return dayType;
    }

    /**
     * True when the entry spans more than one day.
     */
    public boolean isInterval() {
        // A start of 10 and an end of 12 give 2, so the result is true; equal start and end give
        // 0, a single-day entry, so the result is false.
        return endDayOfYear - startDayOfYear > 0;
    }

    private void validate(final ExceptionEntry exceptionEntry) {
        Validate.notNull(exceptionEntry, "Exception Entry is null");

        validateYearValue(exceptionEntry.getStartDayOfYear());
        validateYearValue(exceptionEntry.getEndDayOfYear());
        // Runs after both day checks, so it only compares values already known to be in range.
        Validate.isTrue(exceptionEntry.getStartDayOfYear() <= exceptionEntry.getEndDayOfYear(),
            "End day of year " + exceptionEntry.getEndDayOfYear() + " is before start day of year in XML");
        validateDayTypeValue(exceptionEntry.getDayType());
    }

    private void validateYearValue(final int year) {
        ApCmdHelper.validateValueIsWithinRange(year, 0, NUM_DAYS_IN_YEAR, "XML year entry");
    }

    private void validateDayTypeValue(final int dayType) {
        ApCmdHelper.validateValueIsWithinRange(dayType, ScheduleData.MIN_DAY_TYPE,
            ScheduleData.MAX_DAY_TYPE, "XML day type entry");
    }

    @Override
    public boolean equals(final Object o) {
        // Compares the non-static fields of both objects, so two entries with the same start, end
        // and day type are equal and collapse into one in a Set.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        // The shape of the text is whatever the resource bundle defines for this key, filled with
        // start, end and day type in that order.
        return ResourceBundlePAP.TRANSLATOR.translate(
            "uploaded.schedule.data.exception.entry", startDayOfYear, endDayOfYear, dayType);
    }

}
