/*
 * Pairs a found USB device with the serial number read from it during the scan; both are set once
 * in the constructor and only read afterwards.
 */
package com.assaabloy.stg.aperio.pap.integration.usbcable.connection;

import javax.usb.UsbDevice;

public class UsbDeviceIdentifier {

    private final UsbDevice usbDevice;
    private final String serialNumber;

    public UsbDeviceIdentifier(UsbDevice usbDevice, String serialNumber) {
        this.usbDevice = usbDevice;
        this.serialNumber = serialNumber;
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
