/*
 * Wraps a raw UHF payload of 1 to 116 bytes. The array is copied on the way in and on the way out,
 * and contents are compared for equality. The length rule is checked once, in the constructor, and
 * every other method assumes it holds.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.Payload;
import com.assaabloy.stg.commons.util.HexStringUtils;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class UhfPayload implements Payload {

    private static final int MIN_LENGTH = 1;
    private static final int MAX_LENGTH = 116;

    private final byte[] data;

    public UhfPayload(byte[] data) {
        // Must come before the clone, which would otherwise fail on null without this message.
        Validate.notNull(data, "Payload was null");
        this.data = data.clone();
        // Checks the copy, so an empty array or one of 117 bytes fails here, while lengths 1 and
        // 116 pass.
        Validate.isTrue(getLength() >= MIN_LENGTH && getLength() <= MAX_LENGTH,
                "Illegal payload length: " + getLength());
    }

    @Override
    public final int getLength() {
        return data.length;
    }

    @Override
    public final byte[] getData() {
        // Returns a copy, so callers cannot change the stored bytes. getByte reads in place, and
        // an out-of-range index throws ArrayIndexOutOfBoundsException.
        return data.clone();
    }

    @Override
    public final byte getByte(int index) {
        return data[index];
    }

    @Override
    public String toString() {
        return HexStringUtils.toHex(data);
    }

    @Override
    public boolean equals(Object other) {
        // Reflective equality over the data field, which EqualsBuilder compares element by element
        // rather than by array identity.
        return EqualsBuilder.reflectionEquals(this, other);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
