package com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink;

/**
 * Contains the header control byte, a type specific byte, the header CRC 16 bits for the three bytes, payload field, and CRC16 (optional) for payload field.
 */
class UsbRadioDataFrameHeader extends UsbRadioFrameHeader
{
    /**
     * Length is offset of 1 byte (subtract 1 from the actual number of payload bytes):
     * 0x00 = payload length of 1 byte
     * 0x01 = payload length of 2 bytes
     * and so on.
     */
    private static final byte PAYLOAD_LENGTH_OFFSET = 1;

    UsbRadioDataFrameHeader(final int sequenceNumber, final int payloadLength)
    {
        // The stored length is one less than the real one, so only 1 to 256 payload bytes can be
        // stored; a length of 0 or above 256 wraps around when cast to a byte.
        super(createControlByteWithSequenceNumber(sequenceNumber), (byte) (payloadLength - PAYLOAD_LENGTH_OFFSET), sequenceNumber);
    }

    UsbRadioDataFrameHeader(final byte[] header)
    {
        super(header);
    }

    int getPayloadLength()
    {
        // The byte is read as unsigned, so a stored 0x7F gives 128 and 0x80 to 0xFF give 129 to
        // 256.
        return (getHeaderBytes()[2] & 0xFF) + PAYLOAD_LENGTH_OFFSET;
    }
}
