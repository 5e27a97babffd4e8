/*
 * Maps com hubs by BLE MAC address. Every put and get converts the address string into an
 * ApCmdBleMacAddress key through ApCmdHelper.toU8Array, so lookups depend on that key type's
 * equals and hashCode. getPairedDevice then searches a hub's paired online locks for one whose UHF
 * MAC hex string equals the given text.
 */
package com.assaabloy.stg.aperio.pap.webservice.registry;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireNonNull;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComHubRegistry {

    private final Map<ApCmdBleMacAddress, ComHub> comHubs = new ConcurrentHashMap<>();

    public ComHub getComHub(String bleMacAddress) {
        ComHub comHub = comHubs.get(toBleMacAddress(bleMacAddress));
        // An unknown address fails here instead of returning null, and getPairedDevice relies on
        // that.
        requireNonNull(comHub, () -> "Invalid bleMacAddress: " + bleMacAddress);
        return comHub;
    }

    public void putComHub(String bleMacAddress, ComHub comHub) {
        comHubs.put(toBleMacAddress(bleMacAddress), comHub);
    }

    private ApCmdBleMacAddress toBleMacAddress(String bleMacAddress) {
        return new ApCmdBleMacAddress(ApCmdHelper.toU8Array(bleMacAddress));
    }

    public OnlineLock getPairedDevice(String bleMacAddress, String uhfMacAddress) throws ServiceException {
        return getComHub(bleMacAddress).getPairedLocks().stream()
                .filter(loc -> loc.getUhfMacAddress().toHexString().equals(uhfMacAddress))
                .findFirst().
                        orElseThrow(() ->
                                new ServiceException("The comhub " + bleMacAddress + " is not paired with " + uhfMacAddress));
    }
}
