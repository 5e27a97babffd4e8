/*
 * Base for frames whose wire form starts with a three-byte header and a two-byte sequence.
 * Subclasses supply their type and full wire bytes, usually by extending the builder that
 * buildHeader returns. Equality and hashing work by reflection over the fields, and toString shows
 * the hex of the complete wire form.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.frame;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import com.assaabloy.stg.aperio.pap.integration.ConnectionInfo;
import com.assaabloy.stg.commons.util.HexStringUtils;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public abstract class HciFrame implements ConnectionInfo {

    /**
     * This is the value that buildHeader writes after the header bytes.
     */
    private final int sequence;

    public static final int VERSION = 2;
    private final HciHeader header;

    protected HciFrame(HciHeader header, int sequence) {
        Validate.notNull(header, "header cannot be null");
        this.header = header;
        this.sequence = sequence;
    }

    public int getSequence() {
        return header.getSequence();
    }

    public boolean isData() {
        return getType() == FrameType.DATA;
    }

    /**
     * Each call returns a new builder, so subclasses can append their own fields without affecting
     * other calls. A sequence of 5 adds the bytes 00 05 after the three header bytes.
     */
    ByteBuilder buildHeader() {
        return new ByteBuilder()
                       .writeBytes(header.getHeader())
                       .writeShort(sequence);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        // The whole frame is serialized again each time this is called.
        return HexStringUtils.toHex(toBytes()) + " - HCIFrame (type = " + GlobalFunctions.addQuotationMarks((Object) getType().name()) + ", sequence = " + GlobalFunctions.addBrackets(getSequence()) + ")";
    }
}
