/*
 * The two frame kinds; HciFrame.isData tests for DATA.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.frame;

public enum FrameType {
    DATA,
    ACK
}
