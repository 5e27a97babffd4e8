package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.DateAndTimeFormat;
import com.assaabloy.stg.aperio.pap.util.PapDateFormatter;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Calendar;
import java.util.TimeZone;

@XStreamAlias("ApCmdExtendedDaylightSaving")
public class ApCmdExtendedDaylightSaving extends ApCmd implements ApCmdDataType, UnknownInterface {

    public static final ApCmdExtendedDaylightSaving UNKNOWN = new ApCmdExtendedDaylightSaving();

    private final ApCmdU8 dayLightSavingDataSize;
    private final ApCmdUTCTime[] dayLightSavingData;

    /**
     * The byte count is taken from the array length; lengths above what ApCmdU8 can hold are not
     * checked here.
     */
    public ApCmdExtendedDaylightSaving(ApCmdUTCTime... dayLightSavingData) {
        dayLightSavingDataSize = new ApCmdU8(dayLightSavingData.length);
        this.dayLightSavingData = dayLightSavingData.clone();

    }

    /**
     * The first byte gives the number of timestamps that follow; unlike ApCmdDaylightSaving,
     * leftover bytes are not checked.
     */
    public ApCmdExtendedDaylightSaving(ReadAperioCommand readAperioCommand) throws ServiceException {
        dayLightSavingDataSize = readAperioCommand.readU8();
        final int numberOfTransitions = dayLightSavingDataSize.toInt();
        final ApCmdUTCTime[] utcTime = new ApCmdUTCTime[numberOfTransitions];
        for (int i = 0; i < numberOfTransitions; i++) {
            utcTime[i] = new ApCmdUTCTime(readAperioCommand);
        }
        dayLightSavingData = utcTime;
    }

    private ApCmdExtendedDaylightSaving() {
        dayLightSavingDataSize = ApCmdU8.UNKNOWN;
        dayLightSavingData = new ApCmdUTCTime[] {};
    }

    /**
     * Writes the count byte before the timestamps, the same layout the reading constructor
     * expects.
     */
    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(dayLightSavingDataSize).add(dayLightSavingData);
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    public ApCmdUTCTime[] getDayLightSavingData() {
        return dayLightSavingData.clone();
    }

    public String getDescriptionString(TimeZone timeZone) {
        final PapStringBuilder sb = new PapStringBuilder();
        // Stops at the first epoch entry, which marks the end of the defined transitions.
        for (int i = 0; i < dayLightSavingData.length && !dayLightSavingData[i].isEpoch(); i++) {
            sb.addTab();
            appendTitle(sb, i);
            sb.addColonAndSpace();
            appendTimeData(sb, dayLightSavingData[i].getUtcCalendar(), timeZone);
            sb.newLine();
            addNewLineAfterEndDate(sb, i);
        }
        sb.newLine();
        return sb.toString();
    }

    /**
     * Transitions are read as start/end pairs; with an odd-length array the last start has no end
     * and its period is open-ended. For example, with entries {March, October, epoch, epoch}, a
     * date in July returns true and a date in December returns false.
     */
    public boolean isDstTime(ApCmdUTCTime timeToCheck) {
        // the data holds pairs of start and end dates of dst periods
        // -- handle each such period separately
        for (int i = 0; i < dayLightSavingData.length; i += 2) {  
            final ApCmdUTCTime startOfPeriod = dayLightSavingData[i];
            final ApCmdUTCTime endOfPeriod = i + 1 < dayLightSavingData.length ? dayLightSavingData[i + 1] : null;
            
            if (startOfPeriod.isEpoch()) {
                // no more dst periods defined - we are not dst 
                return false;
            }
            // check if the time is within this dst period (an epoch or missing end means open-ended),
            // if yes --> we are in dst
            if (   (timeToCheck.isAfterOrEqualTo(startOfPeriod)) 
                && (endOfPeriod == null || timeToCheck.isBeforeOrEqualTo(endOfPeriod) || endOfPeriod.isEpoch())) { 
                return true;
            }
        }
        
        // not within any of dst periods of time - we are not dst
        return false;
    }
    
    private void appendTitle(PapStringBuilder sb, int i) {
        if (i % 2 == 0) {
            sb.appendTranslate("dst.command.description.start.date");
        } else {
            sb.appendTranslate("dst.command.description.end.date");
        }
    }

    /**
     * Changes the time zone of the calendar passed in, so pass a fresh copy.
     */
    private void appendTimeData(PapStringBuilder sb, Calendar time, TimeZone timeZone) {
        time.setTimeZone(timeZone);
        sb.append(PapDateFormatter.format(time, DateAndTimeFormat.LONG_DATE_AND_LONG_TIME));
    }

    private void addNewLineAfterEndDate(PapStringBuilder sb, int i) {
        if (i % 2 != 0) {
            sb.newLine();
        }
    }

}
