/*
 * Service exception whose message names the busy port by its display name, for example "COM 5 is
 * already in use.".
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.serial;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;


public final class ComPortInUseException extends ServiceException {

    public ComPortInUseException(ComPort comPort, Throwable cause) {
        super(comPort.getDisplayName() + " is already in use.", cause);
    }
}
