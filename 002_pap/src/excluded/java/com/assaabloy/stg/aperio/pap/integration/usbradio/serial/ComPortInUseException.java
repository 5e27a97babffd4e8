package com.assaabloy.stg.aperio.pap.integration.usbradio.serial;

import com.assaabloy.stg.aperio.pap.error.exception.GenericException;

public final class ComPortInUseException extends GenericException {

    public ComPortInUseException(ComPort comPort, Throwable cause) {
        // Uses the spaced display name, for example "COM 3 is already in use."
        super(comPort.getDisplayName() + " is already in use.", cause);
    }
}
