/*
 * Immutable model wrapping one BLE status value for the BLE pages, created only through enabled(),
 * disabled() or fromDatagram() because the constructor is private. Its value pairs come from the
 * wrapped status, and equality and hash code compare instance fields by reflection, so two models
 * with the same status are equal.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BleStatus;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Model holding the BLE enabled value configured on {@link BleConfigPage}.
 *
 */
public final class BleConfigurationModel implements ValuePairProvider {

    private static final long SERIAL_VERSION = 1928267451174043202L;

    /**
     * Shared disabled default; it is equal to any other disabled() instance because the comparison
     * is by field rather than by identity.
     */
    public static final BleConfigurationModel DISABLED = disabled();
    private final BleStatus apCmdBleEnabled;

    private BleConfigurationModel(BleStatus datagramValue) {
        this.apCmdBleEnabled = datagramValue;
    }

    public static BleConfigurationModel disabled() {
        return new BleConfigurationModel(BleStatus.DISABLED);
    }

    public static BleConfigurationModel enabled() {
        return new BleConfigurationModel(BleStatus.ENABLED);
    }

    public static BleConfigurationModel fromDatagram(BleStatus datagram) {
        // Any status that reports itself enabled maps to the ENABLED constant, and everything else
        // maps to DISABLED, so no other status value is ever stored.
        if (datagram.isEnabled()) {
            return enabled();
        }
        return disabled();
    }

    BleStatus datagramValue() {
        return apCmdBleEnabled;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Returns a new list, so callers can change it without touching the status's own pairs.
        return new ArrayList<>(apCmdBleEnabled.getValuePairs());
    }

    public boolean isEnabled() {
        return (BleStatus.ENABLED == apCmdBleEnabled);
    }

    @Override
    public boolean isUnknown() {
        // A BLE model is never reported as unknown.
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return "BleConfigurationModel{" +
                "apCmdBleEnabled=" + apCmdBleEnabled +
                '}';
    }
}
