/*
 * Bundles the parts of a schedule transfer into one labelled value: the init datagram, the end
 * datagram, the ordered data chunks and the schedule number. Equality and hashing go by reflection
 * over all four fields. isSatisfied compares against DEFAULT, which has default init and end, an
 * empty chunk list and the default U32. The XStream annotations fix the element names and write
 * the chunk list inline, without a wrapping element.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ScheduleCommandWrapper implements Labelled {

    /**
     * Reference value for isSatisfied. Its empty list equals any other empty list, because List
     * equality goes by content.
     */
    public static final ScheduleCommandWrapper
            DEFAULT = new ScheduleCommandWrapper(ApCmdScheduleInit.DEFAULT, ApCmdScheduleEnd.DEFAULT, Collections.emptyList(), ApCmdU32.DEFAULT);

    private static final long serialVersionUID = 7768255263995813502L;

    @XStreamAlias(value = "apCmdScheduleInit")
    private final ApCmdScheduleInit scheduleInit;

    @XStreamAlias(value = "apCmdScheduleEnd")
    private final ApCmdScheduleEnd scheduleEnd;

    @XStreamImplicit
    private final List<ApCmdScheduleData> scheduleDataList;

    @XStreamAlias("scheduleNumber")
    private final ApCmdU32 scheduleNumber;

    public ScheduleCommandWrapper(ApCmdScheduleInit scheduleInit,
                                  ApCmdScheduleEnd scheduleEnd,
                                  List<ApCmdScheduleData> scheduleDataList,
                                  ApCmdU32 scheduleNumber) {
        this.scheduleInit = scheduleInit;
        this.scheduleEnd = scheduleEnd;
        // Wraps the list rather than copying it, so callers cannot modify it through the getter.
        // Later changes to the passed list still show through, and a null list throws
        // NullPointerException here.
        this.scheduleDataList = Collections.unmodifiableList(scheduleDataList);
        this.scheduleNumber = scheduleNumber;
    }

    public ApCmdScheduleInit getScheduleInit() {
        return scheduleInit;
    }

    public ApCmdScheduleEnd getScheduleEnd() {
        return scheduleEnd;
    }

    public List<ApCmdScheduleData> getScheduleDataList() {
        return scheduleDataList;
    }

    public ApCmdU32 getScheduleNumber() {
        return scheduleNumber;
    }

    @Override
    public String toString() {
        return "ScheduleCommandWrapper{" +
                "apCmdScheduleInit=" + scheduleInit +
                ", apCmdScheduleEnd=" + scheduleEnd +
                ", apCmdScheduleDataList=" + scheduleDataList +
                ", scheduleNumber=" + scheduleNumber +
                '}';
    }

    @Override
    public boolean equals(Object other) {
        // Compares every field by reflection, so the data list is compared element by element
        // through each ApCmdScheduleData's equals.
        return EqualsBuilder.reflectionEquals(this, other);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String getLabel() {
        return "schedule.data.command.description";
    }

    @Override
    public List<Message> getMessages() {
        // Only the schedule number is passed as the message argument; the init, end and data parts
        // are left out.
        return Collections.singletonList(new Message("schedule.data.command.extended.description", scheduleNumber));
    }

    @Override
    public boolean isSatisfied() {
        return DEFAULT.equals(this);
    }
}
