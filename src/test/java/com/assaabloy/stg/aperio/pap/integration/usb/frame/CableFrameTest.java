/*
 * Sends a payload through `FrameEncoder` and back through `FrameDecoder`, the frame format used on
 * the cable. The decoder gathers bytes over several `addBytes` calls and reports `isComplete` only
 * once the whole frame has arrived. `decode` then gives back the payload, or throws `IOException`
 * when the sync byte or a checksum does not match.
 */
package com.assaabloy.stg.aperio.pap.integration.usb.frame;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CableFrameTest {

    private static final byte[] PAYLOAD = {0x10, 0x20, 0x30};

    @Test
    void encodedFrameIsDecodedBackToItsPayloadAcrossPackets() throws Exception {
        byte[] frame = new FrameEncoder().encode(new Payload(PAYLOAD)).encode();
        // sync byte, type 0, length - 1, then header checksum, payload, payload checksum
        assertArrayEquals(new byte[] {0x7E, 0x00, 0x02}, Arrays.copyOf(frame, 3));
        // For three payload bytes that makes 10 bytes: 3 of header, 2 of header checksum, 3 of
        // payload and 2 of payload checksum.
        assertEquals(3 + 2 + PAYLOAD.length + 2, frame.length);

        FrameDecoder decoder = new FrameDecoder();
        // The first 5 bytes are the header and its checksum, so the decoder knows the length but
        // still lacks the payload and must not report the frame complete.
        decoder.addBytes(Arrays.copyOf(frame, 5));
        assertFalse(decoder.isComplete());
        decoder.addBytes(Arrays.copyOfRange(frame, 5, frame.length));

        assertTrue(decoder.isComplete());
        assertArrayEquals(PAYLOAD, decoder.decode().readToByteArray(PAYLOAD.length));
    }

    @Test
    void damagedPayloadOrMissingSyncIsRefused() {
        byte[] frame = new FrameEncoder().encode(new Payload(PAYLOAD)).encode();
        byte[] damaged = frame.clone();
        // Offset 5 holds the first payload byte, so offset 6 is the second one; changing it breaks
        // the payload checksum while the header stays valid.
        damaged[6]++;
        assertThrows(IOException.class, () -> decode(damaged));

        byte[] noSync = frame.clone();
        // Everything after the first byte is intact, so the refusal comes from the missing sync
        // byte alone.
        noSync[0] = 0x00;
        assertThrows(IOException.class, () -> decode(noSync));
    }

    /**
     * Feeds the whole frame in one piece and decodes it, so an `IOException` from either
     * `addBytes` or `decode` reaches `assertThrows`.
     */
    private static void decode(byte[] frame) throws IOException {
        FrameDecoder decoder = new FrameDecoder();
        decoder.addBytes(frame);
        decoder.decode();
    }
}
