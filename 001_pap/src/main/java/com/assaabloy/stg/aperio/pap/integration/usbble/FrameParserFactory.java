/*
 * Creates a new FrameParser reading from the given stream on every call.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.integration.usbble.frame.FrameParser;

import java.io.DataInputStream;

public class FrameParserFactory {

    public FrameParser createParser(DataInputStream stream) {
        return new FrameParser(stream);
    }

}
