/*
 * Contract for hubs identified by PAN id and for their slot entries.
 */
package com.assaabloy.stg.aperio.pap.device.control;

public interface EntryStore {

    String[] listSlots();

    void activateSlot(long panId);

    void deactivateSlot(long panId);

    void setSlotValue(long panId, String macHex);

    String[] listSlotEntries(long panId);
}
