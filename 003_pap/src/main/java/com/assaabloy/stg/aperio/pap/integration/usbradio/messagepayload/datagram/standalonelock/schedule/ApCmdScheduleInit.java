/*
 * Holds a 16-bit size and an 8-bit block size and encodes them through toApCmd, size first.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public class ApCmdScheduleInit extends ApCmd implements ApCmdDataType {

    public static final ApCmdScheduleInit UNKNOWN = new ApCmdScheduleInit(ApCmdU16.UNKNOWN, ApCmdU8.UNKNOWN);

    private final ApCmdU16 size;
    private final ApCmdU8 blockSize;

    /**
     * No range checks are done, which lets UNKNOWN be built from the unknown placeholder values.
     */
    public ApCmdScheduleInit(ApCmdU16 size, ApCmdU8 blockSize) {
        this.size = size;
        this.blockSize = blockSize;

    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The argument order here is the encoded byte order; swapping the arguments would change
        // the output.
        return ConvertToApCmd.create(this.size, this.blockSize);
    }

    public ApCmdU16 getSize() {
        return size;
    }

    public ApCmdU8 getBlockSize() {
        return blockSize;
    }
}
