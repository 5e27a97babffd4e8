/*
 * Holds extended device info keyed by UHF MAC address value. The contents can be replaced as a
 * whole, and toSummaries turns them into ModeCommand summaries pairing each address with its power
 * source type.
 */
package com.assaabloy.stg.aperio.pap.webservice.registry;

import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireNonNull;

import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.webservice.registry.model.command.ModeCommand;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class UhfRegistry {

    private final Map<String, ExtendedDeviceInfo> devices = new ConcurrentHashMap<>();

    /**
     * Synchronized so that two replacements cannot interleave their clear and puts; within one
     * call, a later device with the same address overwrites an earlier one.
     */
    public synchronized void replaceAll(Iterable<ExtendedDeviceInfo> devices) {
        this.devices.clear();
        devices.forEach(d -> this.devices.put(keyOf(d), d));
    }

    private static String keyOf(DeviceInfo deviceInfo) {
        return deviceInfo.getUhfMacAddress().getValue();
    }

    public Set<String> getKeys() {
        return devices.keySet();
    }

    public List<ModeCommand> toSummaries() {
        return devices.entrySet().stream()
                .map(e -> new ModeCommand(e.getKey(),
                        ((Object) e.getValue().getPowerSource().getType()).toString()))
                .collect(Collectors.toList());
    }

    public ExtendedDeviceInfo getDevice(String uhfMacAddress) {
        ExtendedDeviceInfo deviceInfo = devices.get(uhfMacAddress);
        // An unknown address fails here instead of returning null.
        requireNonNull(deviceInfo, () -> "UhfMacAddress not found: " + uhfMacAddress);
        return deviceInfo;
    }
}
