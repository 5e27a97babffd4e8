/*
 * Carries the 16-bit checksum of the schedule end command, with storage and encoding left to
 * AbstractApCmdChecksum; UNKNOWN holds the unknown 16-bit value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.AbstractApCmdChecksum;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

/**
 * The command contains a checksum.
 */
public class ApCmdScheduleEnd extends AbstractApCmdChecksum {
    public static final ApCmdScheduleEnd UNKNOWN = new ApCmdScheduleEnd(ApCmdU16.UNKNOWN);

    public ApCmdScheduleEnd(ApCmdU16 checksum) {
        super(checksum);
    }
}
