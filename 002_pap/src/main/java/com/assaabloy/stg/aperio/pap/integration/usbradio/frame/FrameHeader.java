/*
 * Immutable base for three-byte headers, built either from received raw bytes or from a type byte
 * and a control-or-length byte placed after the sync byte. Equality and hashing compare the stored
 * bytes by reflection, so two headers with the same content are equal.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.frame;

import org.apache.commons.lang.Validate;


import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Three-byte frame header, starting with a sync byte.
 */
public abstract class FrameHeader {

    public static final byte SYNC_BYTE = 0x7E;
    public static final int HEADER_LENGTH = 3;
    private final byte[] header;

    public FrameHeader(byte[] header) {
        // Raw input must be exactly three bytes long, but its first byte is not checked against
        // the sync byte here. The array is cloned so later changes by the caller do not reach the
        // header.
        Validate.isTrue(header.length == HEADER_LENGTH, "Header" + " must be " + HEADER_LENGTH + " long");
        this.header = header.clone();
    }

    public FrameHeader(byte type, byte controlTypeOrLength) {
        this.header = new byte[]{SYNC_BYTE, type, controlTypeOrLength};
    }

    public byte[] getHeader() {
        // Returns a copy, so callers cannot change the stored bytes.
        return header.clone();
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
