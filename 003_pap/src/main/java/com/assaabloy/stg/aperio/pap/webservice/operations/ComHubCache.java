/*
 * Keeps the ComHubs found by the last scan, keyed by the long form of each hub's PAN address, so
 * web-service calls can name a hub by a number. A full refresh replaces the whole map, while the
 * single-hub refresh swaps in one updated copy. An unknown id fails with IllegalArgumentException
 * from Validate, whereas a lock missing from a hub's pairings fails with ServiceException.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.Validate;

public class ComHubCache {

    private final Map<Long, ComHub> comHubs = new ConcurrentHashMap<>();

    public void refresh(final Iterable<ComHub> comHubsToCache) {
        // Clearing first drops hubs absent from the new scan; if two hubs share a PAN id, the
        // later one wins.
        comHubs.clear();
        for (ComHub comHub : comHubsToCache) {
            comHubs.put(getPanId(comHub), comHub);
        }
    }

    /**
     * Overwrites only the entry with the same PAN id and leaves every other hub as it was.
     */
    public void refresh(final ComHub comHub) {
        comHubs.put(getPanId(comHub), comHub);
    }

    private long getPanId(final ComHub comHub) {
        return comHub.getPanId().getAddress().toLong();
    }

    public ComHub getComHub(final long panId) {
        final ComHub comHub = comHubs.get(panId);
        Validate.notNull(comHub, "Invalid pan id: " + panId);
        return comHub;
    }

    public Set<Long> getPanIds() {
        // The key set is a live view of the map, so it reflects later refreshes.
        return comHubs.keySet();
    }

    public OnlineLock retrievePairedLock(final long comHubPanId, final String lockUhfMacAddress)
            throws ServiceException {
        final ComHub comHub = getComHub(comHubPanId);
        for (OnlineLock onlineLock : comHub.getPairedLocks()) {
            // Matching is exact string equality on the hex form, so the caller's text must match
            // toHexString output, letter case included.
            if (onlineLock.getUhfMacAddress().toHexString().equals(lockUhfMacAddress)) {
                return onlineLock;
            }
        }
        throw new ServiceException("The comhub " + comHubPanId + " is not paired with " + lockUhfMacAddress);
    }
}
