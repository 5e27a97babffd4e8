/*
 * Manages USB-found hubs in PanIdComhubRegistry, keyed by PAN id. listSlots rebuilds the registry
 * from the service's hub listing and returns the PAN ids. The other methods find hubs in the
 * registry by PAN id, so they rely on entries an earlier listSlots put there. listSlotEntries
 * refreshes one hub, registers it again, and returns the slot entry value of each paired lock.
 */
package com.assaabloy.stg.aperio.pap.device.control;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.h.registry.PanIdComhubRegistry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.service.UsbComHubService;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

class EntryStoreImpl implements EntryStore {

    private final UsbComHubService service;
    private final PanIdComhubRegistry store;

    EntryStoreImpl(final UsbComHubService usbComHubService, final PanIdComhubRegistry panIdComhubRegistry) {

        this.service = usbComHubService;
        this.store = panIdComhubRegistry;
    }

    @Override
    public String[] listSlots() {
        // replaceAll drops the previous entries, so only hubs from this listing stay reachable by
        // PAN id.
        store.replaceAll(service.listComHubs(CompositeRadioListener.INSTANCE, false));
        return GlobalFunctions.toStringArray(store.getPanIds());
    }

    @Override
    public void activateSlot(final long panId) {
        service.connectComHub(store.getComhub(panId), CompositeRadioListener.INSTANCE);
    }

    @Override
    public void deactivateSlot(final long panId) {
        service.releaseComHub(store.getComhub(panId), CompositeRadioListener.INSTANCE);
    }

    @Override
    public void setSlotValue(final long panId, final String macValues) {
        service.executeWithProgress(store.getComhub(panId), CompositeRadioListener.INSTANCE, (command, progressListener) -> {
            // Runs the command on the paired device that the registry finds for this PAN id and
            // MAC text. The callback returns null because no result is needed.
            command.execute(store.findPairedDevice(panId, macValues));
            return null;
        });
    }

    @Override
    public String[] listSlotEntries(final long panId) {
        // The service takes a collection, so the single hub is wrapped in a list and the first
        // returned hub is used.
        final CommunicationHub hub = service.retrieveDetailInfoFromComHubs(CompositeRadioListener.INSTANCE, Arrays.asList(store.getComhub(panId))).get(0);
        // The refreshed hub is put back in the registry so later lookups by this PAN id see it.
        store.addComhub(hub);
        return slotEntryStrings(hub.getPairedLocks());
    }

    private static String[] slotEntryStrings(final Collection<OnlineLock> slotEntries) {
        return GlobalFunctions.toStringArray(
                slotEntries.stream().map(l -> l.getSlotEntry().getValue()).collect(Collectors.toList())
        );
    }
}
