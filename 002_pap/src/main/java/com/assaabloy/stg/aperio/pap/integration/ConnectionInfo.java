package com.assaabloy.stg.aperio.pap.integration;

import com.assaabloy.stg.aperio.pap.integration.usbradio.frame.FrameType;

/**
 * A frame as it goes over a link: its type and the bytes written for it.
 */
public interface ConnectionInfo {

    FrameType getType();

    /**
     * The bytes written to the link for this frame.
     */
    byte[] toBytes();
}
