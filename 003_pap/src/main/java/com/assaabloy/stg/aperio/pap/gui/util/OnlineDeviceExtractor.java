/*
 * Classifies a device at construction as a com hub or an online lock and records what can be
 * derived from it. A hub device becomes the hub, while an online lock becomes the lock plus, when
 * paired, the hub it is connected to. Any other device is rejected at once with
 * IllegalArgumentException, and the query methods then report and return the parts that were
 * found.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;

import java.util.Optional;

import org.apache.commons.lang.Validate;

/**
 * Tries to extract an online lock and a com hub from a given device.
 */
public class OnlineDeviceExtractor {

    private Optional<OnlineLock> lock = Optional.empty();
    /**
     * UNKNOWN marks that no hub was found; doesComHubExist tests for it instead of for null.
     */
    private ComHub comHub = ComHub.UNKNOWN;
    private final Device<?> device;

    public OnlineDeviceExtractor(Device<?> device) {
        this.device = device;

        if (DeviceHelper.isComHub(device)) {
            comHub = DeviceHelper.castToComHub(device);
        } else if (DeviceHelper.isOnlineLock(device)) {
            // An unpaired lock leaves comHub as UNKNOWN.
            if (device.isPaired()) {
                comHub = DeviceHelper.castToComHub(device.getConnectionDevice());
            }
            lock = Optional.of((OnlineLock) device);
        } else {
            throw new IllegalArgumentException("Failed to convert: " + device);
        }
    }

    public boolean doesLockExist() {
        return lock.isPresent();
    }

    public boolean doesComHubExist() {
        return !comHub.isUnknown();
    }

    public boolean isDeviceAComHub() {
        return DeviceHelper.isComHub(device);
    }

    public boolean isDeviceALock() {
        return DeviceHelper.isOnlineLock(device);
    }

    public OnlineLock getLock() {
        return lock.orElseThrow(() -> new IllegalArgumentException("Cannot extract lock from " + device));
    }

    public ComHub getComHub() {
        // When no hub was found this returns ComHub.UNKNOWN rather than failing, so callers check
        // doesComHubExist first.
        Validate.notNull(comHub, "Cannot extract comhub from " + device);
        return comHub;
    }

    public boolean doesIpHubExist() {
        // Short-circuits so that isIPHub is only asked about a hub that was actually found.
        return doesComHubExist() && DeviceHelper.isIPHub(getComHub());
    }
}
