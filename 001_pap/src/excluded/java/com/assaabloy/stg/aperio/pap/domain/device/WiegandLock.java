/*
 * A ComHub variant built by copying a prototype hub. It allows at most one paired lock and
 * prefixes the hub's type name with "Wiegand ".
 */
package com.assaabloy.stg.aperio.pap.domain.device;

/**
 * {@code WiegandLock} represents a Wiegand communication hub that pairs with a single lock.
 */
public class WiegandLock extends ComHub {

    private WiegandLock(ComHub prototype) {
        super(prototype);
    }

    public static WiegandLock withDefaults(final ComHub prototype) {
        WiegandLock lock = new WiegandLock(prototype);
        // After the copy, the prototype's channel mask, state, RF interface version and power info
        // are reapplied to the new hub through applyConfig.
        applyConfig(lock, prototype.getChannelMask(),  prototype.getState(),  prototype.getRfIfcVersion(), prototype.getPowerInfo());
        return lock;
    }

    @Override
    String getTypeName() {
        return "Wiegand " + super.getTypeName();
    }

    @Override
    protected int getMaxPairedLocks() {
        return 1;
    }
}
