package com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink;

/**
 * The frame type varies depending on the HCILink protocol implementation
 */
public enum FrameType
{
    /**
     * Marks a frame that carries a payload.
     */
    DATA,
    /**
     * Marks an acknowledge frame, which has no payload.
     */
    ACK
}
