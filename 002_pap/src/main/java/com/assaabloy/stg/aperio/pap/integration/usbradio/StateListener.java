package com.assaabloy.stg.aperio.pap.integration.usbradio;

import java.util.EventListener;

/**
 * Interface for receiving state notifications of the radio.
 */
public interface StateListener extends EventListener {

    /**
     * The radio is open and communication is established.
     */
    void onOpen();

    /**
     * Broadcast of the state of the radio.
     * 
     * @param message the message to display, if any.
     */
    void onMessage(RadioMessage message);

    /**
     * The radio is closed and communication has been terminated.
     */
    void onClose();

    /**
     * The radio has been reset.
     */
    void onReset();

}
