/*
 * Adds bounds in seconds on top of the per-field hour and minute ranges. The base panel calls
 * hasValidDuration on each key release, so a total outside these bounds marks both fields invalid
 * while typing. For example, with bounds 3600 and 7200, 0 h 30 min (1800 s) is rejected and 1 h 30
 * min (5400 s) passes.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

import java.awt.event.KeyListener;

public class U32DurationInHoursAndMinutesPanelWithMinAndMaxDuration extends U32DurationInHoursAndMinutesPanel {

    private final ApCmdU32 minDuration;

    private final ApCmdU32 maxDuration;

    public U32DurationInHoursAndMinutesPanelWithMinAndMaxDuration(final ApCmdU32 minDuration, final ApCmdU32 maxDuration, final KeyListener keyListener) {
        super(keyListener);
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    public U32DurationInHoursAndMinutesPanelWithMinAndMaxDuration(final long minNumberOfHours,
                                                                  final long maxNumberOfHours,
                                                                  final ApCmdU32 minDuration,
                                                                  final ApCmdU32 maxDuration,
                                                                  final KeyListener keyListener) {
        super(minNumberOfHours, maxNumberOfHours, keyListener);
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    @Override
    public boolean hasValidDuration() {
        // The field checks run first and each part stops at the first false. Both bounds are
        // inclusive.
        return super.hasValidDuration() && durationIsLongerThanOrEqualToMinDuration() && durationIsShorterThanOrEqualToMaxDuration();
    }

    private boolean durationIsLongerThanOrEqualToMinDuration() {
        return getDurationInSeconds() >= minDuration.toLong();
    }

    private boolean durationIsShorterThanOrEqualToMaxDuration() {
        return getDurationInSeconds() <= maxDuration.toLong();
    }
}
