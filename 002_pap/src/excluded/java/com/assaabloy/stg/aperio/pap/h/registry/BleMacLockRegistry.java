/*
 * Maps locks by BLE MAC address in a concurrent map, filled in bulk by replaceAll or singly by
 * addLock. Lookups convert the MAC string into an ApCmdBleMacAddress, the same form as the stored
 * keys.
 */
package com.assaabloy.stg.aperio.pap.h.registry;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.domain.lock.Device2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BleMacLockRegistry {

    private final Map<ApCmdBleMacAddress, Device2> locksByBleMac;

    public BleMacLockRegistry() {
        this.locksByBleMac = new ConcurrentHashMap<>();
    }

    /**
     * Clears first, so locks absent from the new set disappear; among duplicate addresses the
     * later lock wins. Synchronized only against other replaceAll calls, since getLock and addLock
     * take no lock.
     */
    public synchronized void replaceAll(Iterable<Device2> locks) {
        this.locksByBleMac.clear();
        for (Device2 lock : locks) {
            this.locksByBleMac.put(lock.getBleMacAddress(), lock);
        }
    }

    public Device2 getLock(String bleMac) {
        Device2 lock = locksByBleMac.get(new ApCmdBleMacAddress(ApCmdHelper.toU8Array(bleMac)));
        Validate.notNull(lock, "BleMacAddress not found: " + bleMac);
        return lock;
    }

    public void addLock(Device2 lock) {
        locksByBleMac.put(lock.getBleMacAddress(), lock);
    }
}
