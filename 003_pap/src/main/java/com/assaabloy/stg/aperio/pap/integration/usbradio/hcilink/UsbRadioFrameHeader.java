package com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink;

/**
 * Common functionality for the HCI link frame headers used by the USB radio protocol
 */
public abstract class UsbRadioFrameHeader extends FrameHeader
{
    /**
     * Bits 4 to 6 of the control byte hold the sequence number; bit 7 is the ACK flag.
     */
    private static final byte CONTROL_BYTE_SEQUENCE_NUMBER_BIT_MASK = (byte) 0x70;
    /** 0..7 - Each frame has a sequence number that is allocated during the sending procedure. The acknowledgement frame received must have the same sequence number as the data frame sent. */
    static final int SEQUENCE_NUMBER_SIZE_IN_BITS = 3;
    static final int TYPE_SPECIFIC_DATA_SIZE_IN_BITS = 4;

    private final int sequenceNumber;

    UsbRadioFrameHeader(final byte controlByte, final byte typeSpecificDataByte, final int sequenceNumberIn)
    {
        super(controlByte, typeSpecificDataByte);
        Sequence.validateSequenceNumber(sequenceNumberIn);
        sequenceNumber = sequenceNumberIn;
    }

    UsbRadioFrameHeader(final byte[] header)
    {
        super(header);

        sequenceNumber = extractSequenceNumberFromHeader(header);
        Sequence.validateSequenceNumber(sequenceNumber);
    }

    int getSequenceNumber()
    {
        return sequenceNumber;
    }

    /**
     * Extract the sequence number from the header control byte
     *
     * @param header the frame header
     * @return the sequence number
     */
    private int extractSequenceNumberFromHeader(final byte[] header)
    {
        // Example: control byte 0xB0 masked with 0x70 is 0x30, and shifted right by 4 gives
        // sequence 3. Masking first drops the ACK bit and the sign bit.
        return (header[1] & CONTROL_BYTE_SEQUENCE_NUMBER_BIT_MASK) >> TYPE_SPECIFIC_DATA_SIZE_IN_BITS;
    }

    /**
     * Sets the sequence number in the control byte
     *
     * @param sequenceNumber the current sequence number
     * @return the second byte of the header
     */
    static byte createControlByteWithSequenceNumber(final int sequenceNumber)
    {
        // Example: sequence 5 gives 0x50. Values above 7 would spill into the ACK bit, which is
        // why the constructors validate the number.
        return (byte) (sequenceNumber << TYPE_SPECIFIC_DATA_SIZE_IN_BITS);
    }
}
