/*
 * Holds a discovered BLE device's type, MAC address, status flags and association group. Equality
 * and hash code are computed by reflection over these fields, so two devices are equal when all
 * four fields are equal by their own equals. The flags set is stored and returned as given.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.integration.usbble.datagram.DeviceStatusFlag;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAssociationGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;

import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class BleDevice {

    private final BleDeviceType type;
    private final ApCmdBleMacAddress macAddress;
    private final Set<DeviceStatusFlag> flags;
    private final ApCmdAssociationGroup associationGroup;

    /**
     * No argument is checked for null; reflection-based equals and hashCode accept null fields.
     */
    public BleDevice(BleDeviceType type, ApCmdBleMacAddress macAddress, Set<DeviceStatusFlag> flags, ApCmdAssociationGroup associationGroup) {
        this.type = type;
        this.macAddress = macAddress;
        this.flags = flags;
        this.associationGroup = associationGroup;
    }

    public BleDeviceType getType() {
        return type;
    }

    public ApCmdBleMacAddress getMacAddress() {
        return macAddress;
    }

    /**
     * Returns the same set passed to the constructor, so changing it changes this device's
     * equality and hash code.
     */
    public Set<DeviceStatusFlag> getFlags() {
        return flags;
    }

    public ApCmdAssociationGroup getAssociationGroup() {
        return associationGroup;
    }

    @Override
    public boolean equals(Object o) {
        // reflectionEquals compares the non-static, non-transient fields of both objects, so the
        // hand-written toString field names do not affect it.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return "BleDevice{" +
            "deviceType=" + type +
            ", bleMacAddress=" + macAddress +
            ", flags=" + flags +
            ", apCmdAssociationGroup=" + associationGroup +
            '}';
    }
}
