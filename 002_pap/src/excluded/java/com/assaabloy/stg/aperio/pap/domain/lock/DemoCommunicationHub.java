/*
 * A demo hub: isDemo returns true, so sessions use the demo service and skip forced release, and
 * sync state updates are ignored.
 */
package com.assaabloy.stg.aperio.pap.domain.lock;

import com.assaabloy.stg.aperio.pap.service.step.DeviceSyncState;

public class DemoCommunicationHub extends CommunicationHub {

    @Override
    public boolean isDemo() {
        return true;
    }

    DemoCommunicationHub(CommunicationHub source) {
        super(source);
    }

    @Override
    public void applySyncState(DeviceSyncState state) { }
}
