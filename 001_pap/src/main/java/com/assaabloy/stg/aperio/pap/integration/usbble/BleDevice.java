/*
 * Value object for a discovered BLE device: its BleDeviceType, its MAC address and a set of status
 * flags. Equality and hash code compare all three fields by reflection, so two scans of the same
 * device with different flags are unequal.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.integration.usbble.datagram.DeviceStatusFlag;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;

import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This class represents a BLE device with its type, MAC address and flags
 */
public class BleDevice {
    private final BleDeviceType deviceType;
    private final ApCmdBleMacAddress bleMacAddress;
    /**
     * Stored as the caller passed it, so the caller still holds a reference to the same set.
     */
    private final Set<DeviceStatusFlag> bitflags;

    public BleDevice(final BleDeviceType deviceType, final ApCmdBleMacAddress bleMacAddress, final Set<DeviceStatusFlag> bitflags) {
        this.deviceType = deviceType;
        this.bleMacAddress = bleMacAddress;
        this.bitflags = bitflags;
    }

    public BleDeviceType getDeviceType() {
        return deviceType;
    }

    public ApCmdBleMacAddress getBleMacAddress() {
        return bleMacAddress;
    }

    public Set<DeviceStatusFlag> getBitflags() {
        return bitflags;
    }

    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    /**
     * Reflection-based like equals, so equal devices always produce the same hash.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return "BleDevice{" +
                "deviceType=" + deviceType +
                ", bleMacAddress=" + bleMacAddress +
                ", bitflags=" + bitflags +
                '}';
    }
}
