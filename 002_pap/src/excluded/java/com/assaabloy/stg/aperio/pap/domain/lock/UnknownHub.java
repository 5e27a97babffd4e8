/*
 * Wraps a base hub of unrecognised type, copying its connection info, security mode and firmware
 * version and prefixing its display name with "Unknown".
 */
package com.assaabloy.stg.aperio.pap.domain.lock;

public final class UnknownHub extends CommunicationHub {

    private UnknownHub(CommunicationHub baseHub) {
        super(baseHub);
    }

    public static UnknownHub create(CommunicationHub baseHub) {
        UnknownHub hub = new UnknownHub(baseHub);
        CommunicationHub.copyProperties(hub, baseHub.getConnectionInfo(), baseHub.getSecurityMode(), baseHub.getRfIfcVersion());
        return hub;
    }

    @Override
    String getDisplayName() {
        return "Unknown " + super.getDisplayName();
    }
}
