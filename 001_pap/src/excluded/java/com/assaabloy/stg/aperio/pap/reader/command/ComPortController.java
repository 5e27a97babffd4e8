/*
 * Connects to a serial port through ComHubService and fails with ServiceException when no
 * connection results. It also reports the port name and status as strings and disconnects.
 */
package com.assaabloy.stg.aperio.pap.reader.command;

import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPortNumber;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.ComHubService;

/**
 * Connects, disconnects and queries the state of a com port connection
 */
class ComPortController implements LockModel {

    private final ComHubService service;

    ComPortController(ComHubService service) {
        this.service = service;
    }

    @Override
    public void connectPort(String com) {
        // The port name is parsed with parseStrict, while connectAnyPort passes UNKNOWN so the
        // service chooses the port.
        verifyPort(ComPortNumber.parseStrict(com));
    }

    @Override
    public void connectAnyPort() {
        verifyPort(ComPortNumber.UNKNOWN);
    }

    private void verifyPort(ComPortNumber com) {
        // An empty result from connect is treated as no usable port, for both the explicit and the
        // any-port case.
        if (service.connect(com).isEmpty()) {
            throw new ServiceException("Unable to find a valid com port.");
        }
    }

    @Override
    public String getPortName() {
        return service.getPortName().toString();
    }

    @Override
    public String getStatus() {
        return service.getStatus().toString();
    }

    @Override
    public void disconnect() {
        service.disconnect();
    }
}
