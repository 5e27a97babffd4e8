/*
 * Declares access to a door identification data object, and fixes a string key under which it is
 * stored.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface;

import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationData;

public interface OSSConfiguration {
    String STORAGE_KEY = "doorIdentificationDetailsData";

    DoorIdentificationData getLockIdentificationData();
}
