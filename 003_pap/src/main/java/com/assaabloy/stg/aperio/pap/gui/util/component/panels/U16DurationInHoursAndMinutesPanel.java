/*
 * Fixes the duration panel to a 16-bit seconds value. Passing 65535 caps the hours at 17, so 17 h
 * 59 min (64740 s) is the longest entry, and the total is wrapped in ApCmdU16.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import java.awt.event.KeyListener;

public class U16DurationInHoursAndMinutesPanel extends DurationInHoursAndMinutesPanel<ApCmdU16> {

    public U16DurationInHoursAndMinutesPanel(final KeyListener keyListener) {
        super(keyListener, 65535L);
    }

    public U16DurationInHoursAndMinutesPanel(final long minNumberOfHours, final long maxNumberOfHours, final KeyListener keyListener) {
        super(minNumberOfHours, maxNumberOfHours, keyListener, 65535L);
    }

    @Override
    public ApCmdU16 getSelectedDurationInSeconds() {
        // The seconds total is passed straight to ApCmdU16.
        return new ApCmdU16(getDurationInSeconds());
    }
}
