package com.assaabloy.stg.aperio.pap.integration.usbradio.connection;

import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.HciFrame;

/**
 * A class implementing this interface is able to receive Hci Frames received
 * on the serial connector
 */
@FunctionalInterface
public interface FrameReceiver {
    /**
     * Called once per parsed frame, on the serial event thread, in arrival order.
     */
    void frameReceived(HciFrame frame);
}
