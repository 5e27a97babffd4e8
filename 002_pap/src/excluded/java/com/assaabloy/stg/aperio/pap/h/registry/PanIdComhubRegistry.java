/*
 * Keeps comhubs in a concurrent map keyed by the pan id read from each comhub's network info,
 * filled in bulk by replaceAll or singly by addComhub. A lookup by an unknown pan id fails through
 * Validate, and findPairedDevice searches one comhub's paired locks by UHF MAC string.
 */
package com.assaabloy.stg.aperio.pap.h.registry;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The comhubs are identified by Pan Id.
 */
public class PanIdComhubRegistry {

    private final Map<Long, CommunicationHub> comhubsByPanId;

    public PanIdComhubRegistry() {
        this.comhubsByPanId = new ConcurrentHashMap<>();
    }

    /**
     * The given comhubs will be the new comhub map.
     * @param comhubs the new comhub list.
     */
    public void replaceAll(Iterable<CommunicationHub> comhubs) {
        // Clearing first drops comhubs not in the new list; when comhubs share a pan id, only the
        // last one stays.
        this.comhubsByPanId.clear();
        for (CommunicationHub comhub : comhubs) {
            this.comhubsByPanId.put(panIdOf(comhub), comhub);
        }
    }

    public void addComhub(CommunicationHub comhub) {
        this.comhubsByPanId.put(panIdOf(comhub), comhub);
    }

    private static long panIdOf(CommunicationHub comhub) {
        return comhub.getNetworkInfo().getPanIdInfo().getPanId();
    }

    public CommunicationHub getComhub(long panId) {
        CommunicationHub comhub = comhubsByPanId.get(panId);
        Validate.notNull(comhub, "Invalid pan Id: " + panId);
        return comhub;
    }

    /**
     * Live key view of the map, so it reflects later adds and replacements.
     */
    public Set<Long> getPanIds() {
        return comhubsByPanId.keySet();
    }

    public OnlineLock findPairedDevice(long panId, String uhfMac) {
        for (OnlineLock lock : getComhub(panId).getPairedLocks()) {
            // Exact string comparison against the stored UHF MAC value, so a difference in case or
            // separators gives no match.
            if (lock.getUhfMacAddress().getValue().equals(uhfMac)) {
                return lock;
            }
        }

        throw new ServiceException("The comhub " + panId + " is not paired with " + uhfMac);
    }
}
