/*
 * Builds a StreamFrameParser that reads from the given DataInputStream; each create call returns a
 * new parser.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.integration.usbble.frame.StreamFrameParser;

import java.io.DataInputStream;

public class FrameParserFactory {

    public StreamFrameParser create(final DataInputStream stream) {
        return new StreamFrameParser(stream);
    }
}
