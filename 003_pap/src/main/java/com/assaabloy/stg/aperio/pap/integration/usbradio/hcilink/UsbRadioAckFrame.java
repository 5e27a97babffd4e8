package com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink;

/**
 * This frame is used to acknowledge a data frame has been received.
 */
class UsbRadioAckFrame extends HciFrame
{
    UsbRadioAckFrame(final UsbRadioFrameHeader header, final int headerCRC)
    {
        super(header, headerCRC);
    }

    @Override
    protected FrameType getFrameType()
    {
        return FrameType.ACK;
    }

    @Override
    public byte[] getBytes()
    {
        // An ACK frame is only the header and its checksum, five bytes in all.
        return createHeader().toByteArray();
    }
}
