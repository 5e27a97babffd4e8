package com.assaabloy.stg.aperio.pap.integration.usbradio.connection;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

public final class ComPortAlreadyInUseException extends ServiceException {
    /**
     * @param comPort already in use
     * @param cause normally a PortInUseException
     */
    public ComPortAlreadyInUseException(ComPort comPort, Throwable cause) {
        // The message uses the short form, e.g. "COM 4 is already in use.".
        super(comPort.getShortDescription() + " is already in use.", cause);
    }
}
