/*
 * Models the fixed three-byte header that starts every HCI link frame: the sync byte 0x7E, a
 * control byte and a type-specific byte. The header is built either from raw received bytes, after
 * a length check, or from the two variable bytes. It keeps its own copy of the array, so no caller
 * can change it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * According to the HCI link protocol, a frame contains a header section.
 */
public abstract class FrameHeader
{
    public static final byte SYNC_BYTE = 0x7E;
    public static final int HEADER_SIZE_IN_BYTES = 3;

    private final byte[] header;

    public FrameHeader(final byte[] headerIn)
    {
        Validate.isTrue(headerIn.length == HEADER_SIZE_IN_BYTES, "Header must be exactly " + HEADER_SIZE_IN_BYTES + " bytes");
        header = headerIn.clone();
    }

    public FrameHeader(final byte controlByte, final byte typeSpecificByte)
    {
        header = new byte[HEADER_SIZE_IN_BYTES];
        header[0] = SYNC_BYTE;
        header[1] = controlByte;
        header[2] = typeSpecificByte;
    }

    public byte[] getHeaderBytes()
    {
        return header.clone();
    }

    @Override
    public boolean equals(final Object o)
    {
        // Reflection equality compares field values, including the header array's contents, so two
        // headers built separately with the same three bytes are equal.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode()
    {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
