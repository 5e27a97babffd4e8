package com.assaabloy.stg.aperio.pap.integration.usbradio.connection;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Attempts to locate physical USB radio devices
 */
public class UsbRadioDeviceFinder {
    private static final Log LOGGER = LogFactory.getLog(UsbRadioDeviceFinder.class);

    private final SerialPortFetcher serialPortFetcher = new SerialPortFetcher();
    private final WindowsDeviceUsage windowsDeviceUsage = new WindowsDeviceUsage();

    /**
     * @return list of active serialPorts which are used by a TriBEE USB radio
     */
    public synchronized List<ComPort> findUsbRadioComPorts() {
        LOGGER.trace("Starting to search for USB radio com ports.");
        List<ComPort> connections = serialPortFetcher.getConnections();
        // Rebuilds the port-to-device map before every search. Off Windows there is no registry to
        // tell the radio's ports, so every serial port present may be the radio's.
        try {
            windowsDeviceUsage.query();
        } catch (UnsupportedOperationException e) {
            LOGGER.debug("No device registry: all serial ports are candidates.", e);
            return connections;
        }

        // Keeps only system COM ports that also appear in the registry under a matching device,
        // and keeps their order.
        return connections.stream()
                .filter(windowsDeviceUsage::isUsingDevice)
                .collect(Collectors.toList());
    }

    /**
     * @param comPort to search for
     * @return id of the USB Radio device
     */
    public synchronized String getDeviceIdForComPort(ComPort comPort) {
        // Reuses the map from the last search, or queries the registry if none was run yet.
        return windowsDeviceUsage.getDeviceIdForComPort(comPort);
    }
}
