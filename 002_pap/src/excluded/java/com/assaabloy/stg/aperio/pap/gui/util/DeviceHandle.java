/*
 * Wraps a Device and, when it is constructed, sorts it into a hub or a lock. From that it derives
 * a CommunicationHub and an optional OnlineLock, which the query methods then read. A hub device
 * becomes the hub itself and has no lock. A lock device becomes the lock, and its hub comes from
 * device.getHub() only when it is paired; otherwise the hub stays CommunicationHub.DEFAULT. Any
 * other device makes the constructor throw an IllegalArgumentException.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.common.ComHubUtils;
import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;

import java.util.Optional;

/**
 * Provides a common access for {@link CommunicationHub}, {@link OnlineLock} and {@link Device}.
 */
public class DeviceHandle {

    private Optional<OnlineLock> lockOptional = Optional.empty();
    private CommunicationHub hub = CommunicationHub.DEFAULT;
    private final Device device;

    /**
     * Builds a handle from {@link Device}.
     * @param device the device to use as a base for deriving the rest of the information.
     */
    public DeviceHandle(Device device) {
        this.device = device;
        if (ComHubUtils.isHub(device)) {
            hub = ComHubUtils.toHub(device);
        } else if (ComHubUtils.isLock(device)) {
            if (device.isPaired()) {
                Device d = device.getHub();
                hub = ComHubUtils.toHub(d);
            }
            // The cast relies on ComHubUtils.isLock having accepted the device, and an unpaired
            // lock keeps the DEFAULT hub.
            lockOptional = Optional.of((OnlineLock) device);
        } else {
            throw Exceptions.illegalArgument("Failed to convert: " + device);
        }
    }
    
    public boolean hasLock() {
        return lockOptional.isPresent();
    }
    
    /**
     * Returns true whenever the hub is not the default, so a hub device or a paired lock gives
     * true and an unpaired lock gives false.
     */
    public boolean hasUnknownHub() {
        return !hub.isDefault();
    }
    
    public boolean isLock() {
        return ComHubUtils.isLock(device);
    }
    
    public boolean isHubDevice() {
        return ComHubUtils.isHub(device);
    }
    
    public OnlineLock getLock() {
        return lockOptional.orElseThrow(() -> Exceptions.illegalArgument("Cannot extract lock from " + device));
    }
    
    public CommunicationHub getHub() {
        hub.orElseThrow(() -> new IllegalArgumentException("Unable to extract comhub from " + device));
        return hub;
    }
    
    public boolean isHubUsable() {
        // The && short-circuits, so getHub is reached only when the hub is not the default.
        return hasUnknownHub() && ComHubUtils.isUsable(getHub());
    }
}
