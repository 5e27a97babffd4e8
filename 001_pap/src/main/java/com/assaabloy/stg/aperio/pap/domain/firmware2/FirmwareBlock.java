/*
 * Turns one block of an upgrade file into numbered data parts of a fixed size. The constructor
 * copies the block's CRC, start address and declared total length. It then removes the colons from
 * the trimmed block text, converts the rest with ApCmdHelper, and cuts the result into parts of
 * partSize values, each tagged with its zero-based index. Only the last part may be shorter.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware2;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwUpgradeData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import noNamespace.BlockDocument;

public class FirmwareBlock {
    private final ApCmdU16 crc;
    private final ApCmdU32 startAddress;
    private final ApCmdU32 totalDataLength;
    private final Parts parts;
    private final int partSize;

    public FirmwareBlock(BlockDocument.Block blockAfw, int partSize) {
        // Must run before splitIntoParts, because countParts divides by partSize.
        Preconditions.requirePositive(partSize, () -> "Block length must not be zero");
        crc = new ApCmdU16(blockAfw.getCrc());
        startAddress = new ApCmdU32(blockAfw.getStartAddress());
        // Taken from the block as declared, not counted from the data, so it isn't compared with
        // the parts.
        totalDataLength = new ApCmdU32(blockAfw.getTotalBlockDataLength());
        this.partSize = partSize;
        parts = splitIntoParts(blockAfw.getBlockData().trim(), partSize);
    }

    public ApCmdU16 getCrc() {
        return crc;
    }

    public ApCmdU32 getStartAddress() {
        return startAddress;
    }

    public Parts getParts() {
        return parts;
    }

    public ApCmdU32 getTotalDataLength() {
        return totalDataLength;
    }

    private Parts splitIntoParts(String rawData, int partSize) {
        rawData = rawData.replace(":", "");
        ApCmdU8[] data = ApCmdHelper.toU8Array(rawData);
        int numberOfParts = countParts(data.length);
        Collection<ApCmdFwUpgradeData> partList = new ArrayList<>();

        for (int i = 0; i < numberOfParts; i++) {
            int from = i * partSize;
            // Math.min clips the last part at the end of the data: 10 values with partSize 4 give
            // [0,4), [4,8) and [8,10).
            int to = Math.min(from + partSize, data.length);
            // The loop index becomes the U16 part number, counting up from 0.
            ApCmdFwUpgradeData part = new ApCmdFwUpgradeData(new ApCmdU16(i), Arrays.copyOfRange(data, from, to));
            partList.add(part);
        }

        return new Parts(partList, numberOfParts);
    }

    // Number of parts, rounded up so a trailing partial part is counted
    private int countParts(int length) {
        // Rounds up: 10 values with partSize 4 give 10 / 4 = 2 with remainder 2, so 3 parts.
        // Exactly 8 values give 2, and empty data gives 0 parts.
        int partCount = length / partSize;

        if (length % partSize == 0) {
            return partCount;
        } else {
            return partCount + 1;
        }
    }

    /**
     * Pairs the parts with their count, so callers get the total without walking the iterable.
     */
    public static class Parts {
        private final Iterable<ApCmdFwUpgradeData> items;
        private final int numberOfParts;

        private Parts(Iterable<ApCmdFwUpgradeData> items, int numberOfParts) {
            this.items = items;
            this.numberOfParts = numberOfParts;
        }

        public Iterable<ApCmdFwUpgradeData> getItems() {
            return items;
        }

        public int getNumberOfParts() {
            return numberOfParts;
        }

        @Override
        public String toString() {
            return "Parts{" +
                    "parts=" + items +
                    ", numberOfParts=" + numberOfParts +
                    '}';
        }
    }
}
