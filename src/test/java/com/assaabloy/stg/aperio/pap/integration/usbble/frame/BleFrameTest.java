/*
 * Builds HCI frames with `FrameFactory`, turns them into wire bytes with `toApCmd`, and reads them
 * back with a `FrameParser` over a `DataInputStream`, one frame per `parseFrame` call. A data
 * frame carries a sequence number and a payload, and an ack carries only a sequence number;
 * `isData` tells them apart. A changed trailing byte or a missing sync byte makes `parseFrame`
 * throw `IOException`.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.apache.commons.lang3.ArrayUtils;
import org.junit.jupiter.api.Test;

/**
 * The BLE backend's HCI frames as the BLE connection writes them and reads them back from its
 * socket.
 */
class BleFrameTest {

    /**
     * The readback check compares `Payload` objects with `equals`, so the parsed payload must hold
     * these same five bytes.
     */
    private static final Payload PAYLOAD = new Payload(new byte[] {0x70, 0x00, 0x01, 0x02, 0x03});

    @Test
    void dataFrameAndAckReadBackAsSent() throws IOException {
        // Two frames sit back to back in one stream, so the first `parseFrame` must consume
        // exactly one frame and leave the stream at the start of the ack.
        byte[] wire = ArrayUtils.addAll(FrameFactory.createDataFrame(PAYLOAD, 3).toApCmd(),
                FrameFactory.createAck(5).toApCmd());
        FrameParser parser = parserOf(wire);

        HciFrame data = parser.parseFrame();
        assertTrue(data.isData());
        assertEquals(3, data.getSequence());
        // `isData` being true is what makes the cast to `DataFrame` valid here.
        assertEquals(PAYLOAD, ((DataFrame) data).getPayload());

        HciFrame ack = parser.parseFrame();
        assertFalse(ack.isData());
        assertEquals(5, ack.getSequence());
    }

    @Test
    void corruptedOrUnsyncedFramesAreRejected() {
        byte[] badPayloadCrc = FrameFactory.createDataFrame(PAYLOAD, 1).toApCmd();
        // Flipping the lowest bit of the frame's last byte must make `parseFrame` fail rather than
        // return a frame.
        badPayloadCrc[badPayloadCrc.length - 1] ^= 0x01;
        assertThrows(IOException.class, () -> parserOf(badPayloadCrc).parseFrame());

        byte[] noSync = FrameFactory.createAck(2).toApCmd();
        noSync[0] = 0x00;
        assertThrows(IOException.class, () -> parserOf(noSync).parseFrame());
    }

    /**
     * Each parser reads from its own in-memory stream, so it sees only the given bytes and reaches
     * end of stream after them.
     */
    private static FrameParser parserOf(byte[] wire) {
        return new FrameParser(new DataInputStream(new ByteArrayInputStream(wire)));
    }
}
