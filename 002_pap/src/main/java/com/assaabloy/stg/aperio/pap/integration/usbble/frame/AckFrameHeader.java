package com.assaabloy.stg.aperio.pap.integration.usbble.frame;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public class AckFrameHeader extends FrameHeader {

    /**
     * One zero length value is shared by every ACK header built here.
     */
    private static final ApCmdU16 ZERO_CRC = new ApCmdU16(0L);

    /**
     * The high bit of the second header byte marks an ACK. FrameParser tests that bit to
     * choose the frame type.
     */
    private static final byte ACK_FLAG = (byte) 0x80;

    public AckFrameHeader(final ApCmdU8 sequence) {
        // An ACK has no payload, so the length field is written as zero.
        super(headerByte(sequence), ZERO_CRC, sequence);
    }

    /**
     * The bytes are taken as they are, and the ACK flag is not checked here.
     */
    public AckFrameHeader(byte[] bytes) {
        super(bytes);
    }

    private static byte headerByte(final ApCmdU8 sequence) {
        return withAckFlag(encodeSequence(sequence.toInt()));
    }

    /**
     * OR sets only the high bit and leaves the lower seven bits as they are. For example, an
     * encoded value of 0x05 becomes 0x85.
     */
    private static byte withAckFlag(final byte value) {
        return (byte) (value | ACK_FLAG);
    }
}
