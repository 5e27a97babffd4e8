/*
 * Service error for a port that does not exist. The message begins with the port's toString form,
 * ComPort{...}, and the cause is kept.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.comport;


import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPortNumber;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
public final class NoSuchPortException extends ServiceException {

    public NoSuchPortException(ComPort port,
                               Throwable cause) {
        super(port + " no such port.", cause);
    }
}
