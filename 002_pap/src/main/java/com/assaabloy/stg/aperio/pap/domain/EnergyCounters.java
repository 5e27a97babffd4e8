/*
 * Holds three unsigned 32-bit values: an energy alarm limit, a critical limit and the current
 * counter value. DEFAULT sets all three to zero. Equality and hashing use reflection, while
 * toString names each field explicitly.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class EnergyCounters {

    public static final EnergyCounters DEFAULT = new EnergyCounters(ApCmdU32.ZERO, ApCmdU32.ZERO, ApCmdU32.ZERO);

    private final ApCmdU32 energyAlarmLimit;
    private final ApCmdU32 criticalLimit;
    private final ApCmdU32 energyCounterValue;

    public EnergyCounters(ApCmdU32 energyAlarmLimit, ApCmdU32 criticalLimit, ApCmdU32 energyCounterValue) {
        this.energyAlarmLimit = energyAlarmLimit;
        this.criticalLimit = criticalLimit;
        this.energyCounterValue = energyCounterValue;
    }

    public ApCmdU32 getEnergyAlarmLimit() {
        return energyAlarmLimit;
    }

    public ApCmdU32 getCriticalLimit() {
        return criticalLimit;
    }

    public ApCmdU32 getEnergyCounterValue() {
        return energyCounterValue;
    }

    @Override
    public boolean equals(final Object obj) {
        // Two counters are equal when all three fields are equal by ApCmdU32's own equals,
        // compared one field at a time through reflection.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        // Prints each value through ApCmdU32's toString inside a labelled brace block.
        return "EnergyCounters{" +
                "energyAlarmLimit=" + energyAlarmLimit +
                ", criticalLimit=" + criticalLimit +
                ", energyCounterValue=" + energyCounterValue +
                '}';
    }
}
