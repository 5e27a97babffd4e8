/*
 * Opens a serial port through the RXTX library. It looks up the identifier by the port name, such
 * as "COM5", opens it under a fixed owner name with a 500 ms timeout, and casts the result to
 * SerialPort. Lookup and in-use failures propagate to the caller as checked exceptions.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.serial;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;

/**
 * Opens a serial port by its name.
 */
public class SerialPortOpener {

    private static final int OPEN_TIMEOUT_MS = 500;
    private static final String APP_NAME = "AperioClient";

    SerialPort open(ComPort port) throws NoSuchPortException, PortInUseException {
        CommPortIdentifier portIdentifier = CommPortIdentifier.getPortIdentifier(port.getName());
        // If the opened port is not a serial port, the cast throws ClassCastException.
        return (SerialPort) portIdentifier.open(APP_NAME, SerialPortOpener.OPEN_TIMEOUT_MS);
    }

}
