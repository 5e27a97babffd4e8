/*
 * Wraps one BleAdapter for session code. start points it at a serial port and network address,
 * then initializes it. The list and find methods filter the adapter's latest scan result by device
 * type or MAC address. Connect, stop-scan, send and shutdown pass straight through. start must run
 * first so the adapter has an endpoint, and scan queries read only the adapter's stored scan
 * result.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.integration.usbble.BleDevice;
import com.assaabloy.stg.aperio.pap.integration.usbble.BleDeviceType;
import com.assaabloy.stg.aperio.pap.integration.usbble.adapter.BleAdapter;
import com.assaabloy.stg.aperio.pap.integration.usbble.datagram.BleUhfScanCb;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPort;
import com.assaabloy.stg.aperio.pap.integration.usbradio.port.PortCommand;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class BleSessionAdapter {

    private final BleAdapter bleAdapter;

    public BleSessionAdapter(BleAdapter bleAdapter) {
        this.bleAdapter = bleAdapter;
    }

    public void start(InetSocketAddress address, ComPort port) {
        // The endpoint is set before initialize so that initialization sees the port and address
        // given here.
        bleAdapter.setEndpoint(new ClientEndpoint(port, address));

        try {
            bleAdapter.initialize();
        } catch (Exception e) {
            // Any initialization failure, checked or unchecked, surfaces as an ServiceException with
            // the cause kept.
            throw new ServiceException("An error occurred when initializing BLE Communication", e);
        }
    }

    public void shutdown() {
        bleAdapter.close();
    }

    /**
     * Each lock is turned into its toString form, and a scan with no locks yields an empty list.
     */
    public List<String> listLockNames(CompositeRadioListener radioListener) {
        return this.filterDevices(this.scanResult(radioListener), Collections.singletonList(BleDeviceType.LOCK))
            .map(Object::toString)
            .collect(Collectors.toList());
    }

    /**
     * Keeps only the four communication-hub types, so locks and any other type are dropped.
     */
    public List<BleDevice> listDevices(CompositeRadioListener radioListener) {
        return this.filterDevices(this.scanResult(radioListener),
            Arrays.asList(BleDeviceType.COMHUB,
                BleDeviceType.IP_COMHUB,
                BleDeviceType.WIEGAND_ADV_COMHUB,
                BleDeviceType.WIEGAND_COMHUB))
            .collect(Collectors.toList());
    }

    /**
     * Returns a lazy stream that keeps a device when its type equals any entry of wantedDevices.
     */
    private Stream<BleDevice> filterDevices(BleUhfScanCb result, List<BleDeviceType> wantedDevices) {
        return result.getDevices().stream()
            .filter(v -> wantedDevices.contains(v.getType()));
    }

    private BleUhfScanCb scanResult(CompositeRadioListener radioListener) {
        return this.bleAdapter.getScanResult();
    }

    public Optional<BleDevice> findDevice(CompositeRadioListener listener, ApCmdBleMacAddress macAddr) {
        // MAC addresses are compared with equals. The result is empty when nothing matches, and if
        // several devices share the address, findAny may return any of them.
        return this.scanResult(listener).getDevices().stream().filter(d -> d.getMacAddress().equals(macAddr)).findAny();
    }

    public void connectTo(ApCmdBleMacAddress macAddr) {
        this.bleAdapter.connect(macAddr);
    }

    public void stopScanning() {
        this.bleAdapter.stopScan();
    }

    public void sendCommand(final PortCommand command) {
        this.bleAdapter.send(command);
    }

}
