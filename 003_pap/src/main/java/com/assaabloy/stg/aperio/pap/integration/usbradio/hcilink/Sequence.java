/*
 * Implements a wrapping counter for HCI link sequence numbers, which cycle 0, 1, …, 7 and then
 * back to 0. A caller reads getCurrent, calls next after use, and uses getPrevious to recognise
 * the number just consumed. Both constructors reject starting values outside 0 to 7.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink;

import org.apache.commons.lang.Validate;

/**
 * Sequencing for data flow control of the HCI link protocol
 * Its allocated numbers range from 0 to 7 and are reused periodically.
 */
class Sequence
{
    private static final int MIN_SEQUENCE_NUMBER = 0;
    private static final int MAX_SEQUENCE_NUMBER = 7;

    private int currentNumber;

    Sequence()
    {
        this(MIN_SEQUENCE_NUMBER);
    }

    Sequence(final int startNumber)
    {
        validateSequenceNumber(startNumber);
        currentNumber = startNumber;
    }

    static void validateSequenceNumber(final int sequenceNumber)
    {
        Validate.isTrue(sequenceNumber >= MIN_SEQUENCE_NUMBER && sequenceNumber <= MAX_SEQUENCE_NUMBER, "Illegal sequence number: " + sequenceNumber);
    }

    int getCurrent()
    {
        return currentNumber;
    }

    int getPrevious()
    {
        // At 0 the previous number wraps back to 7. In any other case it is one less, so 5 gives
        // 4.
        if (currentNumber == MIN_SEQUENCE_NUMBER)
        {
            return MAX_SEQUENCE_NUMBER;
        }
        return currentNumber - 1;
    }

    void next()
    {
        // Wraps from 7 back to 0 rather than going on to 8, which would fail validation elsewhere.
        if (currentNumber == MAX_SEQUENCE_NUMBER)
        {
            currentNumber = MIN_SEQUENCE_NUMBER;
        }
        else
        {
            currentNumber++;
        }
    }

    void reset()
    {
        currentNumber = MIN_SEQUENCE_NUMBER;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        final Sequence sequence = (Sequence) o;

        // Equality and the hash code depend only on the current number, so two counters that have
        // reached the same value are equal.
        return currentNumber == sequence.currentNumber;
    }

    @Override
    public int hashCode()
    {
        return currentNumber;
    }
}
