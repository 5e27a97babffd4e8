/*
 * Turns a quarter-of-day byte, checked against QUARTER_MAX_VALUE of 95, into hour and minute
 * fields and an HH:mm string. It also checks start/end quarter pairs.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.commons.lang.Validate;

public class CalculateHourAndMinuteFields {

    private final int timeHours;
    private final int timeMinutes;

    private static final int QUARTER_MAX_VALUE = 95;

    public CalculateHourAndMinuteFields(ApCmdU8 timeU8) {
        validateTime(timeU8);
        int time = timeU8.toInt();
        timeHours = time / 4;
        // E.g. quarter 38 gives 38 / 4 = 9 hours and (38 % 4) * 15 = 30 minutes, shown as 09:30;
        // 95 gives 23:45.
        timeMinutes = (time % 4) * 15;
    }

    public static void validateTime(ApCmdU8 startTime, ApCmdU8 endTime) {
        validateTime(startTime);
        validateTime(endTime);

        // Fails whenever the two quarters are equal, including both zero, e.g. 32 and 68 pass but
        // 40 and 40 throw.
        Validate.isTrue((!startTime.isZero() || !endTime.isZero()) && !startTime.equals(endTime), "Start quarter can never be equal to end quarter");
    }

    private static void validateTime(ApCmdU8 time) {
        time.validateMaxValue(QUARTER_MAX_VALUE, "Invalid quarter");
    }

    public int getTimeHours() {
        return timeHours;
    }

    public int getTimeMinutes() {
        return timeMinutes;
    }

    private Calendar getDate(int timeHours, int timeMinutes) {
        // Only hour and minute are set on the current calendar; toString prints nothing else, so
        // the date and seconds left in it never show.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timeHours);
        calendar.set(Calendar.MINUTE, timeMinutes);
        return calendar;
    }

    @Override
    public String toString() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        return timeFormat.format(getDate(timeHours, timeMinutes).getTime());
    }
}
