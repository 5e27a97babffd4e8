/*
 * Fluent builder that appends big-endian shorts and raw byte arrays to an in-memory stream. It
 * returns everything written so far as one array, and frames chain its calls to assemble their
 * wire bytes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.frame;

import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ByteBuilder {

    private final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    private final DataOutputStream buffer = new DataOutputStream(byteStream);

    /**
     * Only the low 16 bits are written, high byte first, so 0x12345 becomes the bytes 0x23 0x45.
     */
    public ByteBuilder writeShort(int data) {
        try {
            buffer.writeShort(data);
        } catch (IOException e) {
            // The checked exception is rethrown unchecked so the calls can stay chained without
            // try blocks.
            throw Exceptions.wrap(e);
        }
        return this;
    }

    public ByteBuilder writeBytes(byte[] bytes) {
        try {
            buffer.write(bytes);
        } catch (IOException e) {
            throw Exceptions.wrap(e);
        }
        return this;
    }

    public byte[] toBytes() {
        return byteStream.toByteArray();
    }
}
