/*
 * Holds one exception-day record of a start day, an end day and a day type, and the constructor
 * validates all three before the object is handed out. Equality and hashing compare the instance
 * fields reflectively, and toString fills a translated message with the three values.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.upload.xml.data.entry;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Data holder for day schedule available in uploaded schedule XML exception days category.
 */
public class ExceptionEntry {
    private final int startDay;
    private final int endDay;
    private final int dayType;

    private static final int DAYS_IN_YEAR = 365;

    public ExceptionEntry(int startDay, int endDay, int dayType) {
        this.startDay = startDay;
        this.endDay = endDay;
        this.dayType = dayType;
        // Validation runs after the fields are assigned because it reads them back through the
        // getters. It checks the range of both days first, then that start is not after end, then
        // the day type.
        validate(this);
    }

    public int getStartDay() {
        return startDay;
    }

    public int getEndDay() {
        return endDay;
    }

    public int getDayType() {
        return dayType;
    }

    /**
     * This is true only when endDay is after startDay. For example, start 10 and end 10 gives 0, a
     * single day. Validation keeps the difference from being negative.
     */
    public boolean spansMultipleDays() {
        return (endDay - startDay) > 0;
    }

    private static void validate(ExceptionEntry exceptionEntry) {
        Validate.notNull(exceptionEntry, "Exception Entry is null");
        validateYear(exceptionEntry.getStartDay());
        validateYear(exceptionEntry.getEndDay());
        Validate.isTrue(exceptionEntry.getStartDay() <= exceptionEntry.getEndDay(),
                "End day of year " + exceptionEntry.getEndDay() + " is before start day of year in XML");
        validateDayType(exceptionEntry.getDayType());
    }

    private static void validateYear(int year) {
        // The start day and the end day each go through this same range check with DAYS_IN_YEAR as
        // the upper bound.
        ApCmdHelper.checkRange(year, 0, DAYS_IN_YEAR, "XML year entry");
    }

    private static void validateDayType(int dayType) {
        // The day type is range-checked with the bounds 0 and 63.
        ApCmdHelper.checkRange(dayType, 0, 63, "XML day type entry");
    }

    @Override
    public boolean equals(Object o) {
        // The reflective comparison covers startDay, endDay and dayType, and hashCode matches it.
        // Static fields are left out.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("uploaded.schedule.data.exception.entry",
                startDay, endDay, dayType);
    }
}
