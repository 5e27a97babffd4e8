/*
 * Keeps locks keyed by the BLE MAC address stored among their extended parameters. getDevice
 * converts a string address into the same key type through ApCmdHelper.toU8Array. replaceAll swaps
 * the whole set while holding the object's lock, whereas addDevice puts or overwrites a single
 * entry.
 */
package com.assaabloy.stg.aperio.pap.webservice.registry;

import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireNonNull;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceRegistry {

    private final Map<ApCmdBleMacAddress, Lock<?>> devices = new ConcurrentHashMap<>();

    /**
     * If a lock has no BLE MAC parameter, the IllegalStateException stops the loop after the map
     * was cleared, so only the locks put before it remain.
     */
    public synchronized void replaceAll(Iterable<Lock<?>> devices) {
        this.devices.clear();
        devices.forEach(d -> this.devices.put(bleMacAddressOf(d), d));
    }

    public Lock<?> getDevice(String bleMacAddress) {
        Lock<?> info = devices.get(new ApCmdBleMacAddress(ApCmdHelper.toU8Array(bleMacAddress)));
        // An unknown address fails here instead of returning null.
        requireNonNull(info, () -> "BleMacAddress not found: " + bleMacAddress);
        return info;
    }

    public void addDevice(Lock<?> deviceInfo) {
        devices.put(bleMacAddressOf(deviceInfo), deviceInfo);
    }

    /**
     * The BLE MAC address is kept in the device's parameters; a device without one throws.
     */
    private static ApCmdBleMacAddress bleMacAddressOf(Lock<?> device) {
        return device.getParameter(ExtendedParamId.EXTENDED_INFO_BLE_MAC_ADDRESS, ApCmdBleMacAddress.class)
                .orElseThrow(() -> new IllegalStateException("No BLE MAC address in " + device));
    }
}
