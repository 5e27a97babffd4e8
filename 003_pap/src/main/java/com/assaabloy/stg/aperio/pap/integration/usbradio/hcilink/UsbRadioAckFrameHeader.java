package com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink;

/**
 * Contains no payload and it is used to acknowledge (ACK) the data received, in a data frame with the same sequence number, reported in Header control byte
 */
class UsbRadioAckFrameHeader extends UsbRadioFrameHeader
{
    /** This byte is not used and it must be zero. */
    private static final byte RESERVED = 0;
    /**
     * Frame type: '1' for acknowledge frame, '0' for data frame.
     * Valid values are: 1 (binary 1000 0000)
     */
    private static final byte CONTROL_BYTE_FRAME_TYPE_BIT_MASK = (byte) 0x80;

    UsbRadioAckFrameHeader(final int sequenceNumber)
    {
        // The reserved byte stays zero; the control byte carries the sequence number in bits 4 to
        // 6 and the ACK flag in bit 7.
        super(createControlByteWithSequenceNumberAndAckFlag(sequenceNumber), RESERVED, sequenceNumber);
    }

    UsbRadioAckFrameHeader(final byte[] header)
    {
        super(header);
    }

    private static byte createControlByteWithSequenceNumberAndAckFlag(final int sequenceNumber)
    {
        return setAckFrameTypeFlag(createControlByteWithSequenceNumber(sequenceNumber));
    }

    private static byte setAckFrameTypeFlag(final byte controlByte)
    {
        // Example: sequence 3 gives the control byte 0x30, and setting the flag gives 0xB0.
        return (byte) (controlByte | CONTROL_BYTE_FRAME_TYPE_BIT_MASK);
    }
}
