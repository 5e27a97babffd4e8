/*
 * Callback that BleConnection.dispatchFrames invokes once for each parsed HCI frame.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.integration.usbble.frame.HciFrame;

@FunctionalInterface
public interface BleFrameListener {

    void onFrame(HciFrame frame);
}
