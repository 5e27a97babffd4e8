/*
 * Wraps a ComHub of unrecognised kind: withDefaults copies it, reapplies its channel mask, state,
 * firmware version and power info, and the type name gains an "Unknown " prefix.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

public final class UnknownComHub extends ComHub {

    private UnknownComHub(ComHub unknown) {
        super(unknown);
    }

    public static UnknownComHub withDefaults(ComHub unknown) {
        final UnknownComHub result = new UnknownComHub(unknown);
        applyConfig(result, unknown.getChannelMask(), unknown.getState(), unknown.getRfIfcVersion(), unknown.getPowerInfo());
        return result;
    }

    @Override
    String getTypeName() {
        return "Unknown " + super.getTypeName();
    }
}
