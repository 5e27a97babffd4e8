/*
 * Fixes the duration panel to a 32-bit seconds value. Passing 4294967295 caps the hours at
 * 1193045; that plus 59 minutes is 4294965540 s, which still fits. The total is wrapped in
 * ApCmdU32.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

import java.awt.event.KeyListener;

public class U32DurationInHoursAndMinutesPanel extends DurationInHoursAndMinutesPanel<ApCmdU32> {

    public U32DurationInHoursAndMinutesPanel(final KeyListener keyListener) {
        super(keyListener, 4294967295L);
    }

    public U32DurationInHoursAndMinutesPanel(final long minNumberOfHours, final long maxNumberOfHours, final KeyListener keyListener) {
        super(minNumberOfHours, maxNumberOfHours, keyListener, 4294967295L);
    }

    @Override
    public ApCmdU32 getSelectedDurationInSeconds() {
        return new ApCmdU32(getDurationInSeconds());
    }
}
