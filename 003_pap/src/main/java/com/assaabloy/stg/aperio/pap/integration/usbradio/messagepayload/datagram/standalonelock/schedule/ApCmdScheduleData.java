/*
 * Carries one numbered block of schedule data for a lock. The constructor requires the byte array
 * to be present, non-empty and no longer than 80 entries, and keeps a copy of it. toApCmd writes
 * the 16-bit block number followed by the bytes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

@XStreamAlias("ApCmdScheduleData")
public class ApCmdScheduleData extends ApCmd implements ApCmdDataType {
    private static final int APCMD_SCHEDULE_DATA_MAX_BLOCKLEN = 80;
    /**
     * Evaluates to 80 - 13 - 6 = 61. The constructor does not use it and enforces only the 80
     * limit, so a 70-byte block is accepted there.
     */
    public static final int APCMD_SCHEDULE_BLOCK_SIZE = APCMD_SCHEDULE_DATA_MAX_BLOCKLEN - 13 - 6;
    public static final int APCMD_SCHEDULE_VERSION = 0;

    private final ApCmdU16 blockNumber;

    @XStreamConverter(value = ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] blockData;

    public ApCmdScheduleData(ApCmdU16 blockNumber, ApCmdU8... blockData) {
        // The message is built before the check runs, and Arrays.toString turns a null array into
        // the text null.
        Validate.notNull(blockData , "blockData received : " + Arrays.toString(blockData) + " is null");
        Validate.isTrue(blockData.length != 0 , "no block data received");
        Validate.isTrue(blockData.length <= APCMD_SCHEDULE_DATA_MAX_BLOCKLEN, "invalid block data");

        this.blockNumber = blockNumber;
        // Copying keeps later changes to the caller's array out of the stored block.
        this.blockData = blockData.clone();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this.blockNumber).addArrays(this.blockData);
    }

    public ApCmdU16 getBlockNumber() {
        return blockNumber;
    }
}
