/*
 * Groups the parts of a schedule transfer: the init command, the ordered list of data blocks, the
 * end checksum and the 32-bit schedule number. The list is held as an unmodifiable view. Equality
 * and hashing are computed by reflection over all four fields, and isUnknown relies on this when
 * it compares against UNKNOWN. For display only the schedule number is exposed.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ScheduleCommandWrapper implements Presentable {

    public static final ScheduleCommandWrapper UNKNOWN = new ScheduleCommandWrapper(ApCmdScheduleInit.UNKNOWN, ApCmdScheduleEnd.UNKNOWN, Collections.<ApCmdScheduleData>emptyList(), ApCmdU32.UNKNOWN);

    private final ApCmdScheduleInit apCmdScheduleInit;
    private final ApCmdScheduleEnd apCmdScheduleEnd;

    @XStreamImplicit
    private final List<ApCmdScheduleData> apCmdScheduleDataList;
    private final ApCmdU32 scheduleNumber;

    public ScheduleCommandWrapper(ApCmdScheduleInit apCmdScheduleInit, ApCmdScheduleEnd apCmdScheduleEnd, List<ApCmdScheduleData> apCmdScheduleDataList, ApCmdU32 scheduleNumber) {
        this.apCmdScheduleInit = apCmdScheduleInit;
        this.apCmdScheduleEnd = apCmdScheduleEnd;
        // This is a view, not a copy: a null list throws NullPointerException, and later changes
        // to the caller's list still show through.
        this.apCmdScheduleDataList = Collections.unmodifiableList(apCmdScheduleDataList);
        this.scheduleNumber = scheduleNumber;
    }

    public ApCmdScheduleInit getApCmdScheduleInit() {
        return apCmdScheduleInit;
    }

    public ApCmdScheduleEnd getApCmdScheduleEnd() {
        return apCmdScheduleEnd;
    }

    public List<ApCmdScheduleData> getApCmdScheduleDataList() {
        return Collections.unmodifiableList(apCmdScheduleDataList);
    }

    public ApCmdU32 getScheduleNumber() {
        return scheduleNumber;
    }

    @Override
    public boolean equals(Object o) {
        // Compares every field with that field's own equals, so two wrappers match only if the
        // init command, the end command, each data block in order and the number all match.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String getTitleTranslationKey() {
        return "schedule.data.command.description";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(new ValuePair("schedule.data.command.extended.description", this.scheduleNumber));
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

}
