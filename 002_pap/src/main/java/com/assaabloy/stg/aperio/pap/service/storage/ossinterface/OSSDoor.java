/*
 * Declares read accessors for a door's id, name, description, site id, two unlock times,
 * manufacturer data and door group ids.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface;

import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.ManufacturerData;

import java.util.List;

public interface OSSDoor {
    int getId();
    String getName();
    String getDescription();
    int getSiteId();
    int getDefaultUnlockTime();
    int getExtendedUnlockTime();
    ManufacturerData getManufacturerData();
    List<Integer> getDoorGroups();
}
