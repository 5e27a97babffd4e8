/*
 * Holds an immutable copy of a raw byte payload that must be between 1 and 103 bytes long. The
 * constructor copies its input, and getBytes returns a copy, so callers cannot change the stored
 * bytes. Equality and hashing go by the byte content.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.commons.util.HexStringUtils;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Payload {
    private static final int MIN_PAYLOAD_LENGTH = 1;
    private static final int MAX_HCI_PAYLOAD_LENGTH = 103;

    private final byte[] payload;

    public Payload(final byte[] payload) {
        Validate.notNull(payload, "Payload was null");

        // The array is cloned before the length check, so the check looks at the stored copy;
        // later changes to the caller's array have no effect.
        this.payload = payload.clone();

        // Rejects empty arrays and anything over 103 bytes with an IllegalArgumentException; 1 and
        // 103 are both allowed.
        Validate.isTrue(getLength() >= MIN_PAYLOAD_LENGTH && getLength() <= MAX_HCI_PAYLOAD_LENGTH, "Illegal payload length: " + getLength());
    }

    public final int getLength() {
        return payload.length;
    }

    public final byte[] getBytes() {
        // Returns a fresh copy each call, so writing to the result does not change this payload.
        return payload.clone();
    }

    public final byte getByte(final int index) {
        // Reads straight from the stored array without a copy; an index outside 0..getLength()-1
        // throws ArrayIndexOutOfBoundsException.
        return payload[index];
    }

    @Override
    public String toString() {
        return HexStringUtils.toHex(payload);
    }

    @Override
    public boolean equals(final Object o) {
        // Reflection compares the payload field, and the builder compares arrays element by
        // element, so two payloads with the same bytes are equal.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
