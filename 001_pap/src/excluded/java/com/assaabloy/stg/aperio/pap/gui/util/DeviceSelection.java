/*
 * Wraps one selected device and works out the lock and hub that go with it, so callers can ask for
 * either without checking the device type again. The constructor does all the classification, and
 * the getters and predicates only read the three fields afterwards.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;

import java.util.Optional;

/**
 * Bundles a selected device with its lock and comhub information
 */
public class DeviceSelection {

    private Optional<OnlineLock> lock = Optional.empty();
    /**
     * Starts as the shared default instance rather than null, so hasComHub tests isUnknown on it
     * instead of checking for null.
     */
    private ComHub comHub = ComHub.DEFAULT_INSTANCE;
    private final DeviceInfo device;

    public DeviceSelection(DeviceInfo selection) {
        device = selection;
        if (selection instanceof ComHub) {
            comHub = ((ComHub) selection);
        } else if (selection instanceof OnlineLock) {
            // An online lock keeps the default hub unless it has a pending update, in which case
            // its snapshot is taken as the hub.
            if (selection.hasPendingUpdate()) {
                comHub = ((ComHub) selection.snapshot());
            }
            lock = Optional.of((OnlineLock) selection);
        } else {
            // Any device that is neither a hub nor an online lock fails construction, so every
            // instance holds one of the two kinds.
            throw ExceptionFactory.create("Failed to convert: " + selection);
        }
    }

    public boolean hasLock() {
        return lock.isPresent();
    }

    public boolean hasComHub() {
        return !comHub.isUnknown();
    }

    public boolean isComHubDevice() {
        return device instanceof ComHub;
    }

    public boolean isLockDevice() {
        return device instanceof OnlineLock;
    }

    public OnlineLock getLock() {
        return lock.orElseThrow(() -> ExceptionFactory.create("Cannot extract lock from " + device));
    }

    public ComHub getComHub() {
        Validate.notNull(comHub, "Unable to extract comhub from " + device);
        return comHub;
    }

    /**
     * True only when a known hub is present and it is an IPComHub; a lock left with the default
     * hub gives false.
     */
    public boolean isHubReachable() {
        return hasComHub() && getComHub() instanceof IPComHub;
    }
}
