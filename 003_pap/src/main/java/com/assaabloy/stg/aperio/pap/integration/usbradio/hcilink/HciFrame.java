package com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.commons.util.HexStringUtils;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * All HCI link frames consist of the following structures - header, header CRC, payload (may be optional in some subclasses) and payload CRC (typically omitted if there is no payload)
 */
public abstract class HciFrame
{
    /**
     * Both the header and payload checksums are 16 bits, written high byte first.
     */
    public static final int CRC_SIZE_IN_BYTES = 2;
    private final UsbRadioFrameHeader header;
    private final int headerCRC;

    protected HciFrame(final UsbRadioFrameHeader headerIn, final int headerCRCIn)
    {
        Validate.notNull(headerIn, "header cannot be null");

        header = headerIn;
        headerCRC = headerCRCIn;
    }

    /**
     * Returns the sequence number of the frame
     *
     * @return the sequence number
     */
    public int getSequenceNumber()
    {
        return header.getSequenceNumber();
    }

    /**
     * Decides both how the frame is serialised and which waiting caller accepts it.
     */
    protected abstract FrameType getFrameType();

    public abstract byte[] getBytes();

    protected boolean isDataFrame()
    {
        return getFrameType() == FrameType.DATA;
    }

    /**
     * Writes the three header bytes followed by the two-byte header checksum, giving five bytes;
     * subclasses append their payload after this.
     */
    ConvertToByteArray createHeader()
    {
        return new ConvertToByteArray()
                .append(header.getHeaderBytes())
                .append(headerCRC);
    }

    @Override
    public boolean equals(final Object o)
    {
        // The comparison is field by field through reflection, so two frames are equal only when
        // the header, checksum and subclass fields all match.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode()
    {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString()
    {
        // The hex dump comes from getBytes, so the output matches what goes on the wire.
        return HexStringUtils.toHex(getBytes())
                + " - HCIFrame (type = " + GlobalFunctions.addQuotationMarks(getFrameType().name())
                + ", sequence = " + GlobalFunctions.addBrackets(Integer.valueOf(getSequenceNumber())) + ")";
    }
}
