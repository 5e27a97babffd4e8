/*
 * An immutable interval given as start and end quarter indices. Both must lie between 0 and 95
 * inclusive, or construction fails. Equality and hashing compare both fields reflectively, and
 * toString fills a translated message.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.upload.xml.data.entry;


import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Data holder for a time interval during the day, available in uploaded schedule XML entry.
 */
public class ScheduleInterval {
    public static final int MIN_QUARTER = 0;
    /**
     * Together with MIN_QUARTER this allows 96 values, 0 through 95.
     */
    public static final int MAX_QUARTER = 95;
    private final int start;
    private final int end;

    public ScheduleInterval(int start, int end) {
        // Each bound is validated on its own, before either field is assigned.
        validateQuarter(start, "start");
        validateQuarter(end, "end");
        this.start = start;
        this.end = end;
    }

    private static void validateQuarter(int quarter, String name) {
        // Both ends are inclusive, so 0 and 95 pass while -1 and 96 fail.
        Validate.isTrue(quarter >= MIN_QUARTER && quarter <= MAX_QUARTER,
                "Invalid " + name + "quarter: " + quarter);
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("uploaded.schedule.data.schedule.interval.entry",start, end);
    }
}
