/*
 * Turns a list of DST transition Calendars into a fixed-length array of UTC time command values
 * sized for a given number of periods at two transitions each. Leading list entries are copied in
 * order and any beyond the array length are dropped; empty slots after the copied entries are
 * filled with ApCmdUTCTime.EPOCH. E.g. 3 transitions for 2 periods give 4 slots: three copied
 * times, then EPOCH.
 */
package com.assaabloy.stg.aperio.pap.util;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdUTCTime;

import java.util.Calendar;
import java.util.List;

public final class ExtendedDayLightSavingUtil {

    public static final ExtendedDayLightSavingUtil INSTANCE = new ExtendedDayLightSavingUtil();

    private ExtendedDayLightSavingUtil() {
    }

    public ApCmdUTCTime[] createDstTransitionData(
            final List<Calendar> originalDstTransitions, final int desiredNumberOfDstPeriods) {
        final int originalNumberOfDstTransitions = originalDstTransitions.size();
        // Two transitions per period, so 2 periods need 4 slots.
        final int desiredNumberOfDstTransitions = 2 * desiredNumberOfDstPeriods;
        final ApCmdUTCTime[] dstTransitionData = new ApCmdUTCTime[desiredNumberOfDstTransitions];
        fillDstTransitionDataWithOriginalDstTransitionData(dstTransitionData, originalDstTransitions, desiredNumberOfDstTransitions);
        // Padding only happens when the list is shorter; with 5 transitions and 2 periods the
        // first 4 fill the array and nothing is padded.
        if (desiredNumberOfDstTransitions > originalNumberOfDstTransitions) {
            fillRemainingDstTransitionDataWithEpochDates(dstTransitionData, originalNumberOfDstTransitions, desiredNumberOfDstTransitions);
        }
        return dstTransitionData;
    }

    private void fillDstTransitionDataWithOriginalDstTransitionData(
            final ApCmdUTCTime[] dstTransitionData, final List<Calendar> originalDstTransitions, final int desiredNumberOfDstTransitions) {
        // Copying is capped at the array length so a longer list cannot index past it.
        final int numberOfOriginalDstTransitionsToInclude = Math.min(originalDstTransitions.size(), desiredNumberOfDstTransitions);
        for (int i = 0; i < numberOfOriginalDstTransitionsToInclude; ++i) {
            dstTransitionData[i] = new ApCmdUTCTime(originalDstTransitions.get(i));
        }
    }

    private void fillRemainingDstTransitionDataWithEpochDates(
            final ApCmdUTCTime[] dstTransitionData,
            final int originalNumberOfDstTransitions, final int desiredNumberOfDstTransitions) {
        for (int i = originalNumberOfDstTransitions; i < desiredNumberOfDstTransitions; ++i) {
            // Each padded slot holds the same shared EPOCH value.
            dstTransitionData[i] = ApCmdUTCTime.EPOCH;
        }
    }
}
