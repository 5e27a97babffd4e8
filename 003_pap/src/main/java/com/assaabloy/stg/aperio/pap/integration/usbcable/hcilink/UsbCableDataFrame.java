/*
 * Holds one outgoing frame (header, header CRC, payload, payload CRC) and turns it into bytes. The
 * constructor sets all four fields once and they never change. getBytes appends the parts in that
 * order through ConvertToByteArray, so that order is the layout on the wire.
 */
package com.assaabloy.stg.aperio.pap.integration.usbcable.hcilink;

import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.ConvertToByteArray;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

public class UsbCableDataFrame {
    private final UsbCableDataFrameHeader header;
    private final int headerCRC;
    private final Payload payload;
    private final int payloadCRC;

    public UsbCableDataFrame(UsbCableDataFrameHeader header,
                             int headerCRC, Payload payload, int payloadCRC) {
        this.header = header;
        this.headerCRC = headerCRC;
        this.payload = payload;
        this.payloadCRC = payloadCRC;
    }

    public Payload getPayload() {
        return payload;
    }

    /**
     * The append order sets the byte layout, and the factory computes each CRC over the part just
     * before it, so reordering these calls breaks the frame.
     */
    public byte[] getBytes() {
        return new ConvertToByteArray()
                .append(this.header.getHeaderBytes())
                .append(this.headerCRC)
                .append(this.payload.getBytes())
                .append(this.payloadCRC)
                .toByteArray();
    }

}
