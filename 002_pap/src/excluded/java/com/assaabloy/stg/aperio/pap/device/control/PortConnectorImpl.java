/*
 * Opens, queries and closes the USB dongle connection through UsbComHubService. An explicit port
 * string is parsed strictly, while the default connection passes ComPortNumber.UNKNOWN to the
 * service. Both paths throw ServiceException when the service reports an unknown port.
 */
package com.assaabloy.stg.aperio.pap.device.control;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPortNumber;
import com.assaabloy.stg.aperio.pap.service.UsbComHubService;

class PortConnectorImpl implements PortConnector {

    private final UsbComHubService service;

    PortConnectorImpl(final UsbComHubService usbComHubService) {

        this.service = usbComHubService;
    }

    @Override
    public void connectPort(final String comPort) {
        connect(ComPortNumber.parseStrict(comPort));
    }

    @Override
    public void connectDefaultPort() {

        connect(ComPortNumber.UNKNOWN);
    }

    private void connect(final ComPortNumber comPort) {

        // The service returns the port it actually connected. An unknown result means no usable
        // port was found, which turns into the exception.
        if (service.connectUsbDevice(comPort).isUnknown()) {

            throw new ServiceException("Unable to find a valid com port.");
        }
    }

    @Override
    public String getFirmwareVersion() {

        return service.getFirmwareVersion().toString();
    }

    @Override
    public void disconnect() {

        service.closeUsb();
    }

    @Override
    public String getSerialNumber() {

        // The serial number reported here is the dongle's MAC address in text form.
        return service.getMacAddress().toString();
    }
}
