/*
 * Holds the two parameters that start a schedule transfer, a U16 total size and a U8 block size.
 * toBytes encodes them size first, then block size. Both are stored exactly as given, with no
 * range or null check.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;

public class ApCmdScheduleInit extends ApCmdDatagram
        implements Encodable {

    /**
     * Built from the type defaults. ScheduleCommandWrapper.DEFAULT uses this instance.
     */
    public static final ApCmdScheduleInit DEFAULT = new ApCmdScheduleInit(ApCmdU16.DEFAULT, ApCmdU8.DEFAULT);

    private static final long serialVersionUID = 64925407978835503L;

    private final ApCmdU16 size;
    private final ApCmdU8 blockSize;

    public ApCmdScheduleInit(ApCmdU16 size, ApCmdU8 blockSize) {
        this.size = size;
        this.blockSize = blockSize;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(size, blockSize);
    }

    public ApCmdU16 getSize() {
        return size;
    }

    public ApCmdU8 getBlockSize() {
        return blockSize;
    }
}
