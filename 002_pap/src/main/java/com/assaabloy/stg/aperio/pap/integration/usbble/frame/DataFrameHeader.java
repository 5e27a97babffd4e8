/*
 * Header for DATA frames. One constructor parses four header bytes, and the other builds them from
 * a sequence and a payload length. The payload length is read back as a big-endian number from the
 * last two header bytes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble.frame;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public class DataFrameHeader extends FrameHeader {

    public DataFrameHeader(byte[] bytes) {
        super(bytes);
    }

    /**
     * encodeSequence shifts the sequence into the upper nibble and leaves the high bit clear,
     * which marks a DATA frame. For example, sequence 3 gives 0x30.
     */
    public DataFrameHeader(final ApCmdU8 sequence, final ApCmdU16 length) {
        super(encodeSequence(sequence.toInt()), length, sequence);
    }

    /**
     * The payload length from header bytes 2 and 3. For example, 0x00,0x05 gives 5.
     */
    public int getPayloadLength() {
        return bytesToInt(lengthBytes());
    }

    private byte[] lengthBytes() {
        final byte[] length = new byte[ApCmdU16.LENGTH_IN_BYTES];
        // The start offset is HEADER_LENGTH minus 2, which is 2, so header bytes 2 and 3 are
        // copied.
        System.arraycopy(bytes, HEADER_LENGTH - ApCmdU16.LENGTH_IN_BYTES, length, 0, length.length);
        return length;
    }

    private long bytesToLong(final byte[] bytes) {
        long result = 0;
        for (final byte value : bytes) {
            result = (result << 8) + (value & 0xFF);
        }
        return result;
    }

    private int bytesToInt(final byte[] bytes) {
        int result = 0;
        for (final byte value : bytes) {
            // Big-endian fold: for 0x01,0x02, the result goes 0, then 1, then (1 << 8) + 2 = 258.
            result = (result << 8) + (value & 0xFF);
        }
        return result;
    }
}
