package com.assaabloy.stg.aperio.pap.integration.usbradio.connection;

/**
 * connectionLost() is called if the serial connection is lost.
 */
@FunctionalInterface
public interface ConnectionLostListener {
    /**
     * Called on the serial event thread while the connection's lock is held.
     */
    void connectionLost();
}
