package com.assaabloy.stg.aperio.pap.integration.usbradio.serial;

import com.assaabloy.stg.aperio.pap.error.exception.GenericException;

public final class NoSuchComPortException extends GenericException {

    public NoSuchComPortException(ComPort comPort, Throwable cause) {
        // Uses ComPort.toString, giving e.g. "ComPort{ComPortNumber{7}} no such port."
        super(comPort + " no such port.", cause);
    }

}
