/*
 * Checks that UHF event types parse from and encode to a single byte, and that an unknown code is
 * rejected with an exception.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import org.junit.jupiter.api.Test;

class UhfEventTypeTest {

    /**
     * Casts each int to a byte, so codes can be written as plain ints and values above 127 still
     * fit.
     */
    private static ReadAperioCommand command(int... bytes) {
        byte[] payload = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            payload[i] = (byte) bytes[i];
        }
        return new ReadAperioCommand(new Payload(payload));
    }

    @Test
    void eventCodeIsReadAndWrittenAsOneByte() throws Exception {
        // Code 3 parses to PAIR_FAILED, and MSG_REMOVED encodes to the single byte 7.
        assertEquals(UhfEventType.PAIR_FAILED, UhfEventType.parse(command(3)));
        assertArrayEquals(new byte[] {7}, UhfEventType.MSG_REMOVED.toApCmd().toByteRepresentation());
    }

    @Test
    void unknownEventCodeIsRejected() {
        // Code 8 maps to no event type, so parse throws IllegalArgumentException instead of
        // returning null.
        assertThrows(IllegalArgumentException.class, () -> UhfEventType.parse(command(8)));
    }
}
