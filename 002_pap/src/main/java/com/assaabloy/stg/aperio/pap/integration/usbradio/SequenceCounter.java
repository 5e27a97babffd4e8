package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

/**
 * A counter of message sequence numbers.
 * It counts from 0 up to 127 and then starts over at zero.
 */
public final class SequenceCounter {

    /**
     * Counts 0 through 127 and then wraps, so every value fits in seven bits.
     */
    public static final int MIN_SEQUENCE = 0;
    public static final int MAX_SEQUENCE = 127;
    private int sequence = MIN_SEQUENCE;

    /**
     * Generates and returns the next sequence.
     * 
     * @return the next sequence.
     */
    public ApCmdU8 next() {
        // The wrap check runs before the read, so 127 is returned once and the next call gives 0.
        if (this.sequence > MAX_SEQUENCE) {
            this.sequence = MIN_SEQUENCE;
        }

        ApCmdU8 seq = new ApCmdU8(sequence);

        this.sequence++;

        return seq;
    }

}
