/*
 * A decoded state's translated text and whether to log it; reported by default.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

public interface LoggedState {
    String getDescription();

    default boolean shouldReport() {
        return true;
    }
}
