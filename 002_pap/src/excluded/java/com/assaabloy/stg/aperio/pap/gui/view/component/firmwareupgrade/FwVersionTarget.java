package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;


import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Firmware type key with a match-all flag.
 */
public class FwVersionTarget {

    /**
     * Equality and hashing use both fields by reflection, so the exact and match-all targets of
     * one type are different keys.
     */
    private final McuFirmwareType mcuIdentifier;
    private final boolean      matchAll;

    /**
     * Creates a target for the given firmware type with match-all unset.
     */
    public static FwVersionTarget ofExact(McuFirmwareType mcuIdentifier) {
        return new FwVersionTarget(mcuIdentifier, false);
    }

    /**
     * Creates a target for the given firmware type with match-all set.
     */
    public static FwVersionTarget ofAll(McuFirmwareType mcuIdentifier) {
        return new FwVersionTarget(mcuIdentifier, true);
    }

    /**
     * Private so instances come only from the two factories.
     */
    private FwVersionTarget(McuFirmwareType mcuIdentifier, boolean matchAll) {
        this.mcuIdentifier = mcuIdentifier;
        this.matchAll = matchAll;
    }

    /*
     * Getters:
     */

    public McuFirmwareType getMcuIdentifier() {
        return this.mcuIdentifier;
    }

    public boolean isMatchAll() {
        return this.matchAll;
    }

    /*
     * Overridden methods:
     */

    @Override
    public boolean equals(Object obj) {
        // Reflection covers every field, so a field added later joins equality automatically.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
