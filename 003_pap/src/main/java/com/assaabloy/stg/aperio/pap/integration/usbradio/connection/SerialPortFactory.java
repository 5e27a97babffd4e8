package com.assaabloy.stg.aperio.pap.integration.usbradio.connection;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;

class SerialPortFactory {
    /**
     * Wait in milliseconds for the port to become free before PortInUseException is thrown.
     */
    private static final int DEFAULT_PORT_OPEN_TIMEOUT = 500;
    /**
     * Owner name recorded with the port, so other applications can see who holds it.
     */
    private static final String APPLICATION_NAME = "AperioClient";

    /**
     * Creates a new serial port on given com port
     * @param comPort describes the com port
     * @return new serial port
     * @exception NoSuchPortException if the port does not exist
     * @exception PortInUseException if the port is already in use
     */
    SerialPort create(ComPort comPort) throws NoSuchPortException, PortInUseException {
        CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(comPort.getName());
        return (SerialPort) portId.open(APPLICATION_NAME, DEFAULT_PORT_OPEN_TIMEOUT);
    }
}
