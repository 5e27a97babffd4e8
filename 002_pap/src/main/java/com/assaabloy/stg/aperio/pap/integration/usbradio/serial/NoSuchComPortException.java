/*
 * Service exception for a port name the serial library does not know.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.serial;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;


public final class NoSuchComPortException extends ServiceException {

    public NoSuchComPortException(ComPort comPort, Throwable cause) {
        // Uses ComPort.toString, for example "ComPort{ComPortNumber{3}} no such port.".
        super(comPort + " no such port.", cause);
    }

}
