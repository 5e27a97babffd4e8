package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * An interval within a day, given in quarters of an hour.
 */
public class ScheduleInterval {

    /**
     * Valid quarter numbers, 96 quarters per day.
     */
    public static final int MIN_QUARTER = 0;
    /**
     * Quarter 95 starts at 23:45, since 95 × 15 minutes = 1425 minutes.
     */
    public static final int MAX_QUARTER = 95;

    // zero-based quarter for the start of the interval in question
    private final int startQuarter;
    // zero-based quarter for the end of the interval in question
    private final int endQuarter;

    public ScheduleInterval(final int startQuarter, final int endQuarter) {

        // Each quarter is checked against 0 to 95 on its own; the end is not required to come
        // after the start.
        validateQuarter(startQuarter, "Invalid start quarter: ");
        validateQuarter(endQuarter, "Invalid end quarter: ");

        this.startQuarter = startQuarter;
        this.endQuarter = endQuarter;
    }

    private void validateQuarter(final int quarter, final String errorMessage) {
        Validate.isTrue(quarter >= MIN_QUARTER && quarter <= MAX_QUARTER, errorMessage + quarter);
    }

    public int getStartQuarter() {
        return startQuarter;
    }

    public int getEndQuarter() {
        return endQuarter;
    }

    @Override
    public boolean equals(final Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate(
            "uploaded.schedule.data.schedule.interval.entry", startQuarter, endQuarter);
    }

}
