/*
 * Wraps ComHubService calls behind ComHubCommands, always passing ListenerProxy.EMPTY as the
 * listener. The recorder cache translates a pan id into a ComHub object. listComHubs refills that
 * cache, and readPairedLocks adds to it. The delete, disconnect, pair and read methods all resolve
 * their pan id through that cache.
 */
package com.assaabloy.stg.aperio.pap.reader.command;

import com.assaabloy.stg.aperio.pap.webservice.operations.ComHubCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.service.ComHubService;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

class CardEntryHandler implements ComHubCommands {

    private final ComHubService service;
    private final ComHubCache recorder;

    CardEntryHandler(ComHubService service, ComHubCache recorder) {
        this.service = service;
        this.recorder = recorder;
    }

    @Override
    public String[] listComHubs() {
        // The cache is replaced with the fresh list before the pan ids are read from it, so the
        // returned ids match what later pan id lookups will find.
        recorder.setDevices(service.listComHubs(ListenerProxy.EMPTY, false));
        return TextUtils.toArray(recorder.getPanIds());
    }

    @Override
    public void deleteComHub(long panId) {
        service.deleteComHub(recorder.getDevice(panId), ListenerProxy.EMPTY);
    }

    @Override
    public void disconnectComHub(long panId) {
        service.disconnectComHub(recorder.getDevice(panId), ListenerProxy.EMPTY);
    }

    @Override
    public void pairLock(long panId, String cardIdHex) {
        // The update callback attaches the paired device that the cache holds for this pan id and
        // card id. The second callback argument is ignored and null is returned.
        service.updateComHub(recorder.getDevice(panId), ListenerProxy.EMPTY, (comHub, dummy) -> {
            comHub.addPairedDevice(recorder.getPairedDevice(panId, cardIdHex));
            return null;
        });
    }

    /**
     * Each paired lock is reduced to the raw value of its UHF MAC address.
     */
    private static String[] toCardIds(Collection<OnlineLock> locks) {
        return TextUtils.toArray(locks.stream()
                .map(lock -> lock.getUhfMacAddress().getValue())
                .collect(Collectors.toList()));
    }

    @Override
    public String[] readPairedLocks(long panId) {
        // Only one hub is requested, so the first list element is its refreshed state. That state
        // is written back to the cache before the paired locks are listed.
        ComHub comHub = service.readComHubs(ListenerProxy.EMPTY, Arrays.asList(recorder.getDevice(panId))).get(0);
        recorder.addDevice(comHub);
        return toCardIds(comHub.getPairedLocks());
    }
}
