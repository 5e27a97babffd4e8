package com.assaabloy.stg.aperio.pap.webservice.registry;

import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireNonNull;

import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Devices by parsed BLE MAC address; a later device with the same address replaces the earlier
 * one.
 */
public class DeviceRegistry {

    private final Map<ApCmdBleMacAddress, ExtendedDeviceInfo> devices = new ConcurrentHashMap<>();

    /**
     * Synchronized so two replacements cannot interleave; readers may still see the map empty or
     * partly filled.
     */
    public synchronized void replaceAll(Iterable<ExtendedDeviceInfo> devices) {
        this.devices.clear();
        devices.forEach(d -> this.devices.put(d.getBleMacAddress(), d));
    }

    public ExtendedDeviceInfo getDevice(String bleMacAddress) {
        // The address string is parsed the same way as in the ComHub registry; an unknown one
        // throws.
        ExtendedDeviceInfo info = devices.get(new ApCmdBleMacAddress(ApCmdHelper.toU8Array(bleMacAddress)));
        requireNonNull(info, () -> "BleMacAddress not found: " + bleMacAddress);
        return info;
    }

    public void addDevice(ExtendedDeviceInfo deviceInfo) {
        devices.put(deviceInfo.getBleMacAddress(), deviceInfo);
    }
}
