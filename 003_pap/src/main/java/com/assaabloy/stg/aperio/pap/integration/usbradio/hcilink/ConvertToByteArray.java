package com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink;

import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Helper class that provides some easy-to-use methods for writing different types of data to a byte array. */
public class ConvertToByteArray
{
    private final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    private final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

    /**
     * Writes an integer to the underlying output stream
     *
     * @param data the integer to write
     * @return this instance
     */
    public ConvertToByteArray append(final int data)
    {
        try
        {
            // Writes only the low 16 bits, high byte first, so values above 0xFFFF lose their
            // upper bits; each call adds exactly two bytes.
            dataOutputStream.writeShort(data);
        }
        catch (final IOException e)
        {
            throw ExceptionWrapper.convertToRuntimeException(e);
        }
        return this;
    }

    /**
     * Writes an array of bytes to the underlying output stream
     *
     * @param data the bytes to write
     * @return this instance
     */
    public ConvertToByteArray append(final byte[] data)
    {
        try
        {
            // Copies the array contents as they are, with no length prefix, so the reader must
            // learn the length from elsewhere.
            dataOutputStream.write(data);
        }
        catch (final IOException e)
        {
            throw ExceptionWrapper.convertToRuntimeException(e);
        }
        return this;
    }

    /**
     * Returns the current contents of this output stream as an array of bytes.
     *
     * @return all the bytes written to this instance
     */
    public byte[] toByteArray()
    {
        // Returns every byte written so far, in write order, as a new array each call.
        return byteArrayOutputStream.toByteArray();
    }
}
