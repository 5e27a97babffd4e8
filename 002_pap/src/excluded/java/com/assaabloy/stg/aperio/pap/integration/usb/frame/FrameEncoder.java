package com.assaabloy.stg.aperio.pap.integration.usb.frame;

import com.assaabloy.stg.aperio.pap.integration.DataBuffer;
import com.assaabloy.stg.crc.CRC16;

/**
 * Builds a frame whose header and payload checksums are each a CRC16 over their own bytes.
 */
public class FrameEncoder {

    public RadioFrame encode(DataBuffer data) {
        final FrameHeader header = new FrameHeader(data.size());
        final CRC16 headerChecksum = new CRC16(header.getHeader());
        final CRC16 payloadChecksum = new CRC16(data.toBytes());
        return new RadioFrame(header, headerChecksum.getChecksum(), data, payloadChecksum.getChecksum());
    }
}
