/*
 * Maps locks by their UHF MAC string, replaced as a whole by replaceAll, and offers the key set,
 * per-lock summaries and lookup by MAC.
 */
package com.assaabloy.stg.aperio.pap.h.registry;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.firmware.pair.StringPair;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.Device2;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class UhfMacLockRegistry {

    private final Map<String, Device2> locksByUhfMac;

    public UhfMacLockRegistry() {
        this.locksByUhfMac = new ConcurrentHashMap<>();
    }

    /**
     * Clears before refilling; a later lock with the same UHF MAC overwrites an earlier one.
     */
    public synchronized void replaceAll(Iterable<Device2> locks) {
        this.locksByUhfMac.clear();
        for (Device2 lock : locks) {
            this.locksByUhfMac.put(uhfMacOf(lock), lock);
        }
    }

    private static String uhfMacOf(Device device) {
        return device.getUhfMacAddress().getValue();
    }

    /**
     * Live view of the keys, which changes with later replaceAll calls.
     */
    public Set<String> getUhfMacs() {
        return locksByUhfMac.keySet();
    }

    /**
     * Each summary pairs the UHF MAC with the string form of the lock's display info value; the
     * list follows map iteration order and is not sorted.
     */
    public List<StringPair> getSummaries() {
        return locksByUhfMac.entrySet().stream()
                .map(entry -> new StringPair(entry.getKey(), entry.getValue().getDisplayInfo().getValue().toString()))
                .collect(Collectors.toList());
    }

    /**
     * An unknown MAC throws IllegalArgumentException from Validate instead of returning null.
     */
    public Device2 getLock(String uhfMac) {
        Device2 lock = locksByUhfMac.get(uhfMac);
        Validate.notNull(lock, "UhfMacAddress not found: " + uhfMac);
        return lock;
    }
}
