/*
 * Carries one chunk of schedule data, addressed by a U16 block number, and encodes it as the block
 * number followed by the chunk's entries. The constructor rejects a null, empty or over-long chunk
 * and keeps its own copy of the array. As a result, toBytes works on between 1 and 80 entries.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;

@XStreamAlias("ApCmdScheduleData")
public class ApCmdScheduleData extends ApCmdDatagram
        implements Encodable {

    /**
     * Upper bound on the blockData length: 80 entries pass and 81 are rejected.
     */
    private static final int APCMD_SCHEDULE_DATA_MAX_BLOCKLEN = 80;
    public static final int TYPE_CODE = 0x3D;

    public static final int NO_BLOCK = 0x0000;

    private static final long serialVersionUID = -8666049558853829331L;
    private final ApCmdU16 blockNumber;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] blockData;

    public ApCmdScheduleData(ApCmdU16 blockNumber, ApCmdU8... blockData) {
        Preconditions.requireNonNull(blockData, () -> "Received blockData: " + Arrays.toString(blockData) + " is null");
        Preconditions.requireCondition(blockData.length != 0,  () -> "Empty block data received");
        Preconditions.requireCondition(blockData.length <= APCMD_SCHEDULE_DATA_MAX_BLOCKLEN, () -> "Invalid block data " + Arrays.toString(blockData));

        this.blockNumber = blockNumber;
        // Copied so that later writes to the caller's array do not change what toBytes encodes.
        this.blockData = blockData.clone();
    }

    @Override
    public ApCmdPayload toBytes() {
        // The block number goes first, then each data entry is appended in array order.
        return ApCmdPayload.fromValues(blockNumber)
                .appendDatagramGroups(blockData);
    }

    public ApCmdU16 getBlockNumber() {
        return blockNumber;
    }
}
