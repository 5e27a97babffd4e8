/*
 * Adapts a communication hub for Wiegand, built by copying a base hub's connection info, security
 * mode and firmware version. It adds a "Wiegand" display-name prefix and allows at most one lock.
 */
package com.assaabloy.stg.aperio.pap.domain.lock;

public class WiegandHub extends CommunicationHub {

    private WiegandHub(CommunicationHub baseHub) {
        super(baseHub);
    }

    public static WiegandHub create(CommunicationHub baseHub) {
        WiegandHub hub = new WiegandHub(baseHub);
        CommunicationHub.copyProperties(hub, baseHub.getConnectionInfo(), baseHub.getSecurityMode(), baseHub.getRfIfcVersion());
        return hub;
    }

    @Override
    String getDisplayName() {
        return "Wiegand " + super.getDisplayName();
    }

    @Override
    protected int maxLocks() {
        return 1;
    }
}
