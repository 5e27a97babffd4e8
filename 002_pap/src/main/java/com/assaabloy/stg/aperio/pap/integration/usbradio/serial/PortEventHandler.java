/*
 * Callback that receives one HCI frame per call; usable as a lambda.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.serial;

import com.assaabloy.stg.aperio.pap.integration.usbradio.frame.HciFrame;

@FunctionalInterface
public interface PortEventHandler {

    void handle(HciFrame HciFrame);

}
