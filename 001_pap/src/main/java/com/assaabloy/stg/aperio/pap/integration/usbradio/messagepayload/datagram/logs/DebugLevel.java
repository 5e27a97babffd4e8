package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;

/**
 * Definitions for software debugging purposes
 */
public enum DebugLevel {
    FATAL(0), ERROR(1), DEBUG(2), ARGUMENT(3), NONE(255);

    private final int value;

    DebugLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Looks up by the numeric value, not by ordinal, so NONE is found with 255 even though it is
     * the fifth constant.
     */
    public static DebugLevel fromValue(int value) {
        for (DebugLevel debugLevel : DebugLevel.values()) {
            if(debugLevel.value == value) {
                return debugLevel;
            }
        }
        // Any value other than 0 to 3 or 255 fails with the error built by ExceptionWrapper.
        throw ExceptionWrapper.createRuntimeException("There is no DebugLevel: " + value);
    }

}
