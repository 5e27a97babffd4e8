/*
 * Scans for BLE devices through a BleUhfDongle and filters the results by device type or MAC
 * address. connect must run first: it registers a ComHubConnection callback for the given port and
 * address, then initializes the dongle. After that, every list or find call starts a fresh scan.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbble.BleDevice;
import com.assaabloy.stg.aperio.pap.integration.usbble.BleDeviceType;
import com.assaabloy.stg.aperio.pap.integration.usbble.datagram.BleUhfScanCb;
import com.assaabloy.stg.aperio.pap.integration.usbble.dongle.BleUhfDongle;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.ComPort;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.UsbRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class BleScanner {

    private final BleUhfDongle dongle;

    public BleScanner(BleUhfDongle dongle) {
        this.dongle = dongle;
    }

    public void connect(InetSocketAddress inetSocketAddress, ComPort comPort) {
        // The callback is registered before initialize, so it is in place when the dongle starts.
        dongle.receiveCallback(new ComHubConnection(comPort, inetSocketAddress));
        try {
            dongle.initialize();
        } catch (Exception e) {
            // Any exception from initialize is wrapped in a ServiceException that keeps the cause.
            throw new ServiceException("An error occurred when initializing BLE Communication", e);
        }
    }

    public void close() {
        dongle.close();
    }


    public List<String> listLocks(ListenerProxy listenerHub) {

        // Keeps only LOCK entries and turns each one into its toString text.
        return filterDevices(getScanResult(listenerHub), Collections.singletonList(BleDeviceType.LOCK))
                .map(BleDevice::toString)
                .collect(Collectors.toList());
    }

    public List<BleDevice> listComHubs(ListenerProxy listenerHub) {

        // Keeps the four ComHub variants and returns the BleDevice objects themselves rather than
        // text.
        return filterDevices(getScanResult(listenerHub),
                Arrays.asList(BleDeviceType.COMHUB,
                        BleDeviceType.IP_COMHUB,
                        BleDeviceType.WIEGAND_ADV_COMHUB,
                        BleDeviceType.WIEGAND_COMHUB))
                .collect(Collectors.toList());
    }

    private Stream<BleDevice> filterDevices(BleUhfScanCb scanResult, List<BleDeviceType> types) {
        return scanResult.getDevices()
                .stream()
                .filter(device -> types.contains(device.getDeviceType()));
    }

    /**
     * The listener hub is not used; the result comes straight from the dongle's scanForDevices on
     * each call.
     */
    private BleUhfScanCb getScanResult(ListenerProxy listenerHub) {
        return dongle.scanForDevices();
    }

    public Optional<BleDevice> findDevice(ListenerProxy listenerHub, ApCmdBleMacAddress bleMacAddress) {

        // Runs its own scan and returns an empty Optional when no scanned device has an equal MAC
        // address.
        return getScanResult(listenerHub).getDevices()
                .stream()
                .filter(device -> device.getBleMacAddress().equals(bleMacAddress))
                .findAny();

    }

    public void connectDevice(ApCmdBleMacAddress bleAddress) {
        dongle.pair(bleAddress);
    }

    public void stopScanning() {
        // A scan is stopped by unpairing the dongle.
        dongle.unpair();
    }

    public void addListener(UsbRadioListener listener) {
        dongle.addListener(listener);
    }
}
