/*
 * Represents a data frame that carries a payload, with its header CRC and payload CRC given by the
 * caller. getBytes writes these in wire order.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import org.apache.commons.lang.Validate;

/**
 * Contains header, header CRC, payload, and payload CRC
 */
final class UsbRadioDataFrame extends HciFrame
{
    private final Payload payload;
    private final int payloadCRC;

    UsbRadioDataFrame(final UsbRadioFrameHeader header, final int headerCRC, final Payload payloadIn, final int payloadCRCIn)
    {
        super(header, headerCRC);

        Validate.notNull(payloadIn, "Payload cannot be null");

        payload = payloadIn;
        payloadCRC = payloadCRCIn;
    }

    public Payload getPayload()
    {
        return payload;
    }

    @Override
    protected FrameType getFrameType()
    {
        return FrameType.DATA;
    }

    @Override
    public byte[] getBytes()
    {
        // Writes 3 header bytes, then the header CRC as 2 big-endian bytes, then the payload, then
        // its CRC as 2 bytes. A 4-byte payload therefore gives an 11-byte frame.
        return createHeader()
                .append(payload.getBytes())
                .append(payloadCRC)
                .toByteArray();
    }
}
