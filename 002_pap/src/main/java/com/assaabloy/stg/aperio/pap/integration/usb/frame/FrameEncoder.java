/*
 * Builds a RadioFrame for a payload. The header carries the payload length, and a CRC16 is
 * computed separately over the header bytes and over the payload bytes.
 */
package com.assaabloy.stg.aperio.pap.integration.usb.frame;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import com.assaabloy.stg.crc.CRC16;

public class FrameEncoder {

    public RadioFrame encode(Payload data) {
        final FrameHeader header = new FrameHeader(data.getLength());
        final CRC16 headerChecksum = new CRC16(header.getHeader());
        final CRC16 payloadChecksum = new CRC16(data.getBytes());
        return new RadioFrame(header, headerChecksum.getChecksum(), data, payloadChecksum.getChecksum());
    }
}
