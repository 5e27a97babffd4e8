package com.assaabloy.stg.aperio.pap.integration.usbradio.connection;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPortNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.SerialDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.SerialPortFinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Attempts to locate physical USB radio devices
 */
public class UsbRadioDeviceFinder {
    private static final Log LOGGER = LogFactory.getLog(UsbRadioDeviceFinder.class);

    private final SerialPortFetcher serialPortFetcher = new SerialPortFetcher();
    private final SerialPortFinder serialPortFinder = new SerialPortFinder();
    private final Map<ComPort, String> deviceIds = new LinkedHashMap<>();

    /**
     * @return list of active serialPorts which are used by a TriBEE USB radio
     */
    public synchronized List<ComPort> findUsbRadioComPorts() throws ServiceException {
        LOGGER.trace("Starting to search for USB radio com ports.");
        // Off Windows there is no registry to tell the radio's ports, so every serial port present
        // may be the radio's.
        if (!SystemUtils.IS_OS_WINDOWS) {
            LOGGER.debug("No device registry: all serial ports are candidates.");
            return serialPortFetcher.getConnections();
        }

        // The present ports of the TriBEE 1 and TriBEE 2 sticks that the registry knows, with the
        // device ids of the last search.
        deviceIds.clear();
        for (SerialDevice device : serialPortFinder.getPorts(ComPortNumber.UNKNOWN)) {
            deviceIds.put(ComPort.fromName(device.getPortName()), device.getId().getValue());
        }
        return new ArrayList<>(deviceIds.keySet());
    }

    /**
     * @param comPort to search for
     * @return id of the USB Radio device
     */
    public synchronized String getDeviceIdForComPort(ComPort comPort) {
        // The map of the last search; null for a port it did not find.
        return deviceIds.get(comPort);
    }
}
