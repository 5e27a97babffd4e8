/*
 * Holds one block element of a firmware file: its CRC, start address and declared length, plus its
 * data split into indexed chunks ready to send. The data text is trimmed, stripped of colons,
 * converted to 8-bit values and cut into chunks of the given size, numbered from 0.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwUpgradeData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import noNamespace.BlockDocument;

public class FirmwareBlock {

    private final ApCmdU16 crc;
    private final ApCmdU32 startAddress;
    private final ApCmdU32 totalDataLength;
    private final List<ApCmdFwUpgradeData> dataChunks = new ArrayList<>();
    private final int chunkSize;

    /**
     * Firmware block
     *
     * @param block      Block element from afw.
     * @param chunkSize  Chunk size in bytes.
     */
    public FirmwareBlock(final BlockDocument.Block block, int chunkSize) {
        // A zero or negative chunk size throws IllegalArgumentException before any field is set;
        // otherwise countChunks would divide by zero.
        Validate.isTrue(chunkSize > 0, "Block length must not be zero");

        this.crc = new ApCmdU16(block.getCrc());
        this.startAddress = new ApCmdU32(block.getStartAddress());
        // Taken as declared; it is never compared with the length of the parsed data.
        this.totalDataLength = new ApCmdU32(block.getTotalBlockDataLength());
        this.chunkSize = chunkSize;

        parseBlockData(block.getBlockData().trim());
    }

    public ApCmdU16 getCrc() {
        return crc;
    }

    public ApCmdU32 getStartAddress() {
        return startAddress;
    }

    public List<ApCmdFwUpgradeData> getDataChunks() {
        return Collections.unmodifiableList(dataChunks);
    }

    public ApCmdU32 getTotalDataLength() {
        return totalDataLength;
    }

    private void parseBlockData(final String data) {
        final ApCmdU8[] byteData = ApCmdHelper.toU8Array(data.replace(":", ""));

        // 200 bytes with a chunk size of 90 give three chunks covering bytes 0-89, 90-179 and
        // 180-199, the last one short; empty data gives none.
        for (int index = 0; index < countChunks(byteData.length); index++) {
            int start = (index * chunkSize);
            int end = start + chunkSize;

            dataChunks.add(new ApCmdFwUpgradeData(new ApCmdU16(index), Arrays.copyOfRange(byteData, start, Math.min(end, byteData.length))));
        }
    }

    private int countChunks(final int dataLength) {
        int count = dataLength / chunkSize;
        if (dataLength % chunkSize == 0) {
            return count;
        } else {
            return count + 1;
        }
    }

}
