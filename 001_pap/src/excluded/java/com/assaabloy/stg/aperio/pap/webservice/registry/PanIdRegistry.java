/*
 * Keeps com hubs keyed by the numeric PAN id from their address, and finds a hub's paired online
 * lock by UHF MAC address. Adding a hub whose PAN id is already present replaces the earlier hub,
 * and replaceAll clears the map before refilling it.
 */
package com.assaabloy.stg.aperio.pap.webservice.registry;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireNonNull;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PanIdRegistry {

    private final Map<Long, ComHub> devicesByPanId = new ConcurrentHashMap<>();

    public void replaceAll(Iterable<ComHub> comHubs) {
        devicesByPanId.clear();
        comHubs.forEach(c -> devicesByPanId.put(panIdOf(c), c));
    }

    public void addDevice(ComHub comHub) {
        devicesByPanId.put(panIdOf(comHub), comHub);
    }

    private static long panIdOf(ComHub comHub) {
        return comHub.getAddress().getPanId().getValue();
    }

    public ComHub getDevice(long panId) {
        ComHub ecu = devicesByPanId.get(panId);
        // An unknown PAN id fails here instead of returning null, and getPairedDevice relies on
        // that.
        requireNonNull(ecu, () -> "Invalid pan Id: " + panId);
        return ecu;
    }

    public Set<Long> getPanIds() {
        // This is a live view of the map's keys, so it changes as hubs are added or replaced.
        return devicesByPanId.keySet();
    }

    public OnlineLock getPairedDevice(long panId, String uhfMacAddress) {
        // Returns the first paired lock whose UHF MAC value equals the given string; if none
        // matches, the ServiceException names both the PAN id and the address.
        return getDevice(panId).getPairedLocks().stream()
                .filter(loc -> loc.getUhfMacAddress().getValue().equals(uhfMacAddress))
                .findFirst().
                        orElseThrow(() ->
                                new ServiceException("The comhub " + panId + " is not paired with " + uhfMacAddress));
    }
}
