/*
 * Lists the serial ports that gnu.io reports and keeps only those whose names parse as COM ports.
 * A fresh list is built on each call.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.connection;

import gnu.io.CommPortIdentifier;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

class SerialPortFetcher {
    /**
     * @return list of serial com ports present on the system
     */
    List<ComPort> getConnections() {
        List<ComPort> comPorts = new ArrayList<>();
        @SuppressWarnings("unchecked") Enumeration<CommPortIdentifier> portIdentifiers = CommPortIdentifier.getPortIdentifiers();
        while (portIdentifiers.hasMoreElements()) {
            CommPortIdentifier portIdentifier = portIdentifiers.nextElement();
            // Other port types, such as parallel ports, are skipped. Names like "/dev/ttyUSB0"
            // fail to parse, are logged by fromName and are dropped.
            if (portIdentifier.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                ComPort comPort = ComPort.fromName(portIdentifier.getName());
                if (!comPort.isUnknown()) {
                    comPorts.add(comPort);
                }
            }
        }
        return comPorts;
    }
}
