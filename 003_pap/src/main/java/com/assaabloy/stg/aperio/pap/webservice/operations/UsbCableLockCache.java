/*
 * Caches the locks found on the USB cable by the hex string of their UHF MAC address, replacing
 * the whole set on each refresh; an unknown address fails with IllegalArgumentException.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.Validate;

public class UsbCableLockCache {

    private final Map<String, Lock<?>> locks = new ConcurrentHashMap<>();

    public void refresh(final Iterable<Lock<?>> locksToCache) {
        // Clearing first drops locks no longer detected; locks sharing an address keep only the
        // last one.
        locks.clear();
        for (Lock<?> lock : locksToCache) {
            locks.put(getUhfMacAddress(lock), lock);
        }
    }

    private String getUhfMacAddress(final Lock<?> lock) {
        return lock.getUhfMacAddress().toHexString();
    }

    public Set<String> getUhfMacAddresses() {
        return locks.keySet();
    }

    public Lock<?> getLock(final String uhfMacAddress) {
        final Lock<?> lock = locks.get(uhfMacAddress);
        Validate.notNull(lock, "UhfMacAddress not found: " + uhfMacAddress);
        return lock;
    }
}
