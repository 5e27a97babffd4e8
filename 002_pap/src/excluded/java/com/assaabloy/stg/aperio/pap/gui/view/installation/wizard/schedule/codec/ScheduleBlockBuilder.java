/*
 * Collects encoded schedule sections in order, keeping their total length and a CRC over every
 * accepted byte array. It then joins all the bytes and cuts them into numbered payloads of a fixed
 * size. Callers add every section and end marker first. After that, the length and the checksum
 * cover exactly the bytes that toScheduleDataList splits.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.codec;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleData;
import com.assaabloy.stg.crc.CRC16;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class ScheduleBlockBuilder {
    private static final ApCmdU8 END_MARKER = ApCmdU8.UNDEFINED;
    private final List<byte[]> blocks;
    private final CRC16 crc = new CRC16();
    /**
     * Sum of the lengths of all accepted arrays. splitBlocks relies on it to size the joined
     * array.
     */
    private Integer length = 0;

    ScheduleBlockBuilder() {
        blocks = new LinkedList<>();
    }

    /**
     * Null or empty arrays are skipped entirely and change neither the length, the list nor the
     * checksum. The CRC is fed in the same order the arrays are stored.
     */
    void addBytes(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            length = length + bytes.length;
            blocks.add(bytes);

            crc.CRC16CCITT(bytes);
        }
    }

    List<ApCmdScheduleData> toScheduleDataList() {
        List<ApCmdScheduleData> result = new LinkedList<>();
        // the collected bytes are sent in payloads of 61 bytes
        List<byte[]> blocks = splitBlocks(getBlocks(), 61, getLength());

        if (!blocks.isEmpty()) {
            for (int i = 0; i < blocks.size(); i++) {
                byte[] bytes = blocks.get(i);

                if (bytes != null) {
                    // Each payload gets its zero-based position as a 16-bit sequence number.
                    result.add(new ApCmdScheduleData(new ApCmdU16(i),
                            ApCmdHelper.toPayload(bytes)));
                }
            }
        }

        return result;
    }

    /**
     * Joins the blocks into one array of the given length, which must be at least their total
     * size, then copies limit-sized slices from it. Because copyOfRange fills with zeros past the
     * end, the last slice is padded. For example, 130 bytes with a limit of 61 give three 61-byte
     * slices, and the last one holds 8 data bytes and 53 zeros. Empty input or a non-positive
     * length gives an empty list.
     */
    static List<byte[]> splitBlocks(List<byte[]> dataBlocks, int limit, int length) {
        List<byte[]> result = new LinkedList<>();
        if (dataBlocks != null && !dataBlocks.isEmpty() && length > 0) {
            byte[] data = new byte[length];
            int end = 0;
            for (byte[] dataBlock : dataBlocks) {
                System.arraycopy(dataBlock, 0, data, end, dataBlock.length);
                end += dataBlock.length;
            }

            int beginIndex = 0;
            do {
                result.add(Arrays.copyOfRange(data, beginIndex, beginIndex + limit));
                beginIndex += limit;
            } while (beginIndex < data.length);
        }

        return result;
    }

    /**
     * Appends the bytes of the undefined U8 value, which count toward the length and the CRC like
     * any other data.
     */
    void addEndMarker() {
        addBytes(END_MARKER.toBytes());
    }

    List<byte[]> getBlocks() {
        return Collections.unmodifiableList(blocks);
    }

    Integer getLength() {
        return length;
    }

    int getChecksum() {
        return crc.getChecksum();
    }
}
