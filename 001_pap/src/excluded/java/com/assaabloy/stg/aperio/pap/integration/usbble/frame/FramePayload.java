/*
 * Immutable, non-empty byte payload. The constructor rejects null or empty arrays and keeps its
 * own copy of the input, getBytes hands out a fresh copy, and toString renders the bytes as hex.
 * Equality and hash code come from reflection over the held array.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble.frame;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.Payload;
import com.assaabloy.stg.commons.util.HexStringUtils;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class FramePayload implements Payload {
    private static final int MIN_LENGTH = 1;

    private final byte[] bytes;

    /**
     * @param bytes The payload
     */
    public FramePayload(byte[] bytes) {
        Validate.notNull(bytes, "Payload was null");
        Validate.isTrue(bytes.length >= MIN_LENGTH,
                "Illegal payload length: " + bytes.length);
        this.bytes = bytes.clone();
    }

    @Override
    public final int length() {
        return bytes.length;
    }

    @Override
    public final byte[] getBytes() {
        return bytes.clone();
    }

    @Override
    public final byte byteAt(final int i) {
        // Reads the held array directly, without copying; an index outside 0 to length-1 throws
        // ArrayIndexOutOfBoundsException.
        return bytes[i];
    }

    @Override
    public String toString() {
        return HexStringUtils.toHex(bytes);
    }

    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
