/*
 * Keeps comhubs in a concurrent map keyed by BLE MAC address. Each incoming MAC string is
 * converted with ApCmdHelper.toU8Array into an ApCmdBleMacAddress, so adding, lookup and the pair
 * search all use the same key form. A lookup for an unknown MAC fails through Validate instead of
 * returning null.
 */
package com.assaabloy.stg.aperio.pap.h.registry;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All found comhubs are stored here and are identified by BLE MAC address.
 */
public class BleMacComhubRegistry {

    private final Map<ApCmdBleMacAddress, CommunicationHub> comhubsByBleMac;

    public BleMacComhubRegistry() {
        this.comhubsByBleMac = new ConcurrentHashMap<>();
    }

    public CommunicationHub getComhub(String bleMac) {
        // Throws IllegalArgumentException from Validate when no comhub was added under this MAC.
        CommunicationHub comhub = comhubsByBleMac.get(toMacAddress(bleMac));
        Validate.notNull(comhub, "Invalid bleMacAddress: " + bleMac);
        return comhub;
    }

    /**
     * A second add with the same MAC replaces the earlier comhub.
     */
    public void addComhub(String bleMac, CommunicationHub comhub) {
        comhubsByBleMac.put(toMacAddress(bleMac), comhub);
    }

    private ApCmdBleMacAddress toMacAddress(String bleMac) {
        return new ApCmdBleMacAddress(ApCmdHelper.toU8Array(bleMac));
    }

    /**
     * An unknown comhub MAC fails in getComhub before the scan. Otherwise the paired locks are
     * scanned in order, and the first whose BLE address equals the converted lock MAC is returned;
     * ServiceException is thrown when none matches.
     */
    public OnlineLock findPairedDevice(String comhubMac, String lockMac) {
        for (OnlineLock lock : getComhub(comhubMac).getPairedLocks()) {
            if (lock.getBleMacAddress().equals(toMacAddress(lockMac))) {
                return lock;
            }
        }

        throw new ServiceException("The comhub " + comhubMac + " is not paired with " + toMacAddress(lockMac));
    }
}
