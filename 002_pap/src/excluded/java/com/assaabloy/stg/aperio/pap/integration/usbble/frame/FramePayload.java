/*
 * Holds a frame payload as an immutable byte array of at least one byte. It provides size, copy
 * and indexed access, hex output, and equality by content.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble.frame;

import com.assaabloy.stg.aperio.pap.util.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.DataBuffer;
import com.assaabloy.stg.commons.util.HexStringUtils;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class FramePayload implements DataBuffer {

    private static final int MIN_LENGTH = 1;

    private final byte[] bytes;

    public FramePayload(final byte[] bytes) {
        Preconditions.checkNotNull(bytes, () -> "Payload was null");
        Preconditions.checkArgument(bytes.length >= MIN_LENGTH, () -> "Illegal payload length: " + bytes.length);
        // The array is copied here and again in toBytes, so changes made to either caller's array
        // never reach this payload.
        this.bytes = bytes.clone();
    }

    @Override
    public final int size() {
        return bytes.length;
    }

    @Override
    public final byte[] toBytes() {
        return bytes.clone();
    }

    @Override
    public final byte getByte(final int index) {
        // An index outside 0 to size() - 1 throws ArrayIndexOutOfBoundsException from the array
        // access.
        return bytes[index];
    }

    @Override
    public String toString() {
        return HexStringUtils.toHex(bytes);
    }

    @Override
    public boolean equals(Object o) {
        // Reflection-based equality compares the byte array element by element, so two payloads
        // with the same bytes are equal and hash alike.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
