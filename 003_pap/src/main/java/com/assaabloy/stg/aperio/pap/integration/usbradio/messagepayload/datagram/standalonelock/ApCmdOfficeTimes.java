/*
 * Holds an office-hours window as two 8-bit start and end values. They are read from or written to
 * the byte stream in start-then-end order and shown as two labelled rows. Both public constructors
 * pass the pair to CalculateHourAndMinuteFields.validateTime, and each value is turned into text
 * by wrapping it in CalculateHourAndMinuteFields. Only the private constructor, used for UNKNOWN,
 * skips validation and stores unknown values.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

@XStreamAlias("ApCmdOfficeTimes")
public class ApCmdOfficeTimes extends ApCmd implements ApCmdDataType, Presentable {

    public static final ApCmdOfficeTimes UNKNOWN = new ApCmdOfficeTimes();

    private final ApCmdU8 startTime;
    private final ApCmdU8 endTime;

    public ApCmdOfficeTimes(ApCmdU8 startTime, ApCmdU8 endTime) {
        CalculateHourAndMinuteFields.validateTime(startTime, endTime);

        this.startTime = startTime;
        this.endTime = endTime;
    }

    public ApCmdOfficeTimes(ReadAperioCommand readAperioCommand) throws ServiceException {

        ApCmdU8 startTimeOffice = readAperioCommand.readU8();
        ApCmdU8 endTimeOffice = readAperioCommand.readU8();

        // checkAllIsRead runs right after the two reads and before validateTime looks at the
        // values.
        readAperioCommand.checkAllIsRead(getClass());

        CalculateHourAndMinuteFields.validateTime(startTimeOffice, endTimeOffice);

        this.startTime = startTimeOffice;
        this.endTime = endTimeOffice;
    }

    /**
     * Bypasses validateTime so that unknown values can be stored in the placeholder.
     */
    private ApCmdOfficeTimes() {
        startTime = ApCmdU8.UNKNOWN;
        endTime = ApCmdU8.UNKNOWN;
    }

    public ApCmdU8 getStartTime() {
        return startTime;
    }

    public ApCmdU8 getEndTime() {
        return endTime;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(startTime, endTime);
    }

    @Override
    public boolean isUnknown() {
        // Equality with UNKNOWN, which holds unknown start and end values.
        return UNKNOWN.equals(this);
    }

    public String convertStartTimeToString() {
        return new CalculateHourAndMinuteFields(startTime).toString();
    }

    public String convertEndTimeToString() {
        return new CalculateHourAndMinuteFields(endTime).toString();
    }

    @Override
    public String getTitleTranslationKey() {
        return "info.panel.field.label.default.schedule.open";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Rows come in a fixed order, start then end, each with its own label key and with text
        // converted from the raw 8-bit value.
        return Arrays.asList(
                            new ValuePair("wizard.mifare.configuration.schedule.open.start.time.label",
                                          convertStartTimeToString()),
                            new ValuePair("wizard.mifare.configuration.schedule.open.end.time.label",
                                          convertEndTimeToString()));
    }
}
