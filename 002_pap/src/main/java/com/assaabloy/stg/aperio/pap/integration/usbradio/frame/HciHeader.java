package com.assaabloy.stg.aperio.pap.integration.usbradio.frame;

/**
 * Header of a radio HCI frame: the control byte carries the sequence in bits 4..6.
 */
public abstract class HciHeader extends FrameHeader {

    private static final byte SEQUENCE_MASK = 0x70;
    private static final int SEQUENCE_SHIFT = 4;

    private final int sequence;

    HciHeader(byte type, byte controlTypeOrLength, int sequence) {
        super(type, controlTypeOrLength);
        // Only this constructor checks the sequence; the byte-array constructor keeps whatever
        // three bits arrive.
        SequenceCounter.checkSequence(sequence);
        this.sequence = sequence;
    }

    HciHeader(byte[] header) {
        super(header);
        // Example: a control byte of 0xB5, masked with 0x70, gives 0x30, and shifting by 4 gives
        // 3. The result is always 0 to 7.
        this.sequence = (header[1] & SEQUENCE_MASK) >> SEQUENCE_SHIFT;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * Shifts the value into the high nibble: 3 becomes 0x30.
     */
    static byte toByte(int value) {
        return (byte) (value << SEQUENCE_SHIFT);
    }
}
