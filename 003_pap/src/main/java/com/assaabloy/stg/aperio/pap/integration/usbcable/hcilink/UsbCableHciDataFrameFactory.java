/*
 * Builds an outgoing frame from a payload. The header is made from the payload length, then a
 * separate CRC16 is computed over the header bytes and over the payload bytes, and all four parts
 * go into the frame.
 */
package com.assaabloy.stg.aperio.pap.integration.usbcable.hcilink;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;
import com.assaabloy.stg.crc.CRC16;

public class UsbCableHciDataFrameFactory {

    public UsbCableDataFrame create(Payload payload) {
        UsbCableDataFrameHeader dataFrameHeader = new UsbCableDataFrameHeader(payload.getLength());
        // The header CRC covers only the header bytes, which already hold the stored payload
        // length (length minus one).
        CRC16 headerCrc = new CRC16(dataFrameHeader.getHeaderBytes());
        CRC16 payloadCrc = new CRC16(payload.getBytes());
        return new UsbCableDataFrame(dataFrameHeader, headerCrc.getChecksum(), payload, payloadCrc.getChecksum());
    }

}
