/*
 * Hands out message handles counting from 0 to 127 and back to 0. Each instance keeps its own
 * counter.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public final class MessageHandleGenerator {
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 127;
    private int handle = MIN_VALUE;


    public ApCmdU8 next() {
        // The check comes before the increment, so 127 is still returned. The next call sees 128
        // and restarts at 0.
        if (handle > MAX_VALUE) {
            handle = MIN_VALUE;
        }
        return new ApCmdU8(handle++);
    }
}
