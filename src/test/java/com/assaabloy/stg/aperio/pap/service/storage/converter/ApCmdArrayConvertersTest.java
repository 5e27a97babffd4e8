/*
 * Round-trips ApCmd arrays through XStream with the project's array converters. U16 arrays go
 * through ApCmdU16ArrayConverter and are compared by their byte form. U8 arrays go through
 * ApCmdU8ArrayExactConverter, whose canConvert accepts ApCmdU8[] and declines ApCmdU16[].
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.AnyTypePermission;

import org.junit.jupiter.api.Test;

class ApCmdArrayConvertersTest {

    /**
     * A fresh XStream per test, so each test registers only the converter it checks.
     */
    private static XStream xstream() {
        XStream xstream = new XStream();
        // Allows every type on read, so fromXML can rebuild the ApCmd arrays.
        xstream.addPermission(AnyTypePermission.ANY);
        return xstream;
    }

    @Test
    void storedU16ArraysComeBackAsTheSameValues() {
        XStream xstream = xstream();
        xstream.registerConverter(new ApCmdU16ArrayConverter());
        // 0x1234 and 1 give the four bytes 0x12 0x34 0x00 0x01 in big-endian order.
        ApCmdU16[] stored = {new ApCmdU16(0x1234), new ApCmdU16(1)};

        String xml = xstream.toXML(stored);
        ApCmdU16[] read = (ApCmdU16[]) xstream.fromXML(xml);

        // two big-endian bytes a value, Base64 encoded
        assertEquals("EjQAAQ==", ApCmdCodec.encodeU16(stored));
        // Compared through toByteArray, so the check is on the values and not on how ApCmdU16
        // implements equals.
        assertArrayEquals(ApCmdHelper.toByteArray(stored), ApCmdHelper.toByteArray(read));
    }

    @Test
    void storedU8ArraysAreHexTextAndOnlyExactU8ArraysMatch() {
        XStream xstream = xstream();
        ApCmdU8ArrayExactConverter converter = new ApCmdU8ArrayExactConverter();
        xstream.registerConverter(converter);
        // Three U8 values built from the hex text A0FF01.
        ApCmdU8[] key = ApCmdHelper.toU8Array("A0FF01");

        ApCmdU8[] read = (ApCmdU8[]) xstream.fromXML(xstream.toXML(key));

        // The array read back gives the same hex text as the one written.
        assertEquals("A0FF01", ApCmdHelper.toHex(read));
        assertEquals(true, converter.canConvert(ApCmdU8[].class));
        // An array of another ApCmd type is declined, so XStream looks for a different converter
        // for it.
        assertEquals(false, converter.canConvert(ApCmdU16[].class));
    }
}
