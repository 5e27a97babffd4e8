/*
 * Checks `ApCmdS8`, a signed byte value: it accepts -128 to 127, sends its value as one
 * two's-complement byte, shows that byte in hex, and keeps its value through an XStream XML round
 * trip.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.AnyTypePermission;

import org.junit.jupiter.api.Test;

class ApCmdS8Test {

    @Test
    void signedByteIsSentAsTwosComplementAndStoredAsItsValue() {
        ApCmdS8 value = new ApCmdS8(-2);
        // -2 is sent as 256 - 2 = 254, which is 0xFE.
        assertArrayEquals(new byte[] {(byte) 0xFE}, value.toByteRepresentation());
        assertEquals("FE", value.toHex());
        assertEquals("0xFE", value.toHexExtended());

        XStream xstream = new XStream();
        // XStream refuses to read types it has not been allowed; the permission and the annotation
        // processing let it read `ApCmdS8` back.
        xstream.addPermission(AnyTypePermission.ANY);
        xstream.processAnnotations(ApCmdS8.class);
        assertEquals(-2, ((ApCmdS8) xstream.fromXML(xstream.toXML(value))).getValue());
    }

    @Test
    void valuesOutsideTheSignedByteRangeAreRejected() {
        // 128 and -129 are each one step past an end of the signed byte range.
        assertThrows(IllegalArgumentException.class, () -> new ApCmdS8(128));
        assertThrows(IllegalArgumentException.class, () -> new ApCmdS8(-129));
        // `validateMaxValue` throws when the value exceeds the limit: 5 is above 4.
        assertThrows(IllegalArgumentException.class, () -> new ApCmdS8(5).validateMaxValue(4, "rssi"));
    }
}
