package com.assaabloy.stg.aperio.pap.integration.usbradio.serial;

import com.assaabloy.stg.aperio.pap.core.exception.AppException;

public final class ComPortInUseException extends AppException {

    public ComPortInUseException(ComPort comPort, Throwable cause) {
        // Uses the spaced display name, for example "COM 3 is already in use."
        super(comPort.getDisplayName() + " is already in use.", cause);
    }
}
