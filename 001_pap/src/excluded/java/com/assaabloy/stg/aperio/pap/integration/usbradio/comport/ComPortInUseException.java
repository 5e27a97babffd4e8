/*
 * Service error for a port that is already taken. The message starts with the port's display name,
 * and the cause is kept.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.comport;


import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
public final class ComPortInUseException extends ServiceException {
    public ComPortInUseException(ComPort comPort,
                                 Throwable cause) {
        super(comPort.getDisplayName() + " is already in use.", cause);
    }
}
