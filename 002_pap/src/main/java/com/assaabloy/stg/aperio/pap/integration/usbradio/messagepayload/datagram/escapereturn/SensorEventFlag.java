/*
 * Maps each bit of the one-byte sensor-event mask to a named flag and converts both ways:
 * toSensorEvents decodes a mask into flags, and toMask ORs a collection of flags back into a mask.
 * ApCmdConfEnableSensorEvents uses the decoding to test the handle sensor bit.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Collection;
import java.util.Set;

/**
 * An enumeration of sensor event flags
 */
public enum SensorEventFlag implements BitHashInterface {
    /**
     * Its value is zero, so ORing it in toMask adds no bits.
     */
    ALL_SENSOR_EVENTS_DISABLED  (0b00000000, "All sensorEvents disabled"),
    BOLT_OUT_SENSOR_ENABLED     (0b00000001, "BOLT OUT sensor enabled"),
    DOOR_SENSOR_ENABLED         (0b00000010, "DOOR sensor enabled"),
    HANDLE_SENSOR_ENABLED       (0b00000100, "HANDLE sensor enabled"),
    KEY_SENSOR_ENABLED          (0b00001000, "KEY sensor enabled"),
    BOLT_IN_SENSOR_ENABLED      (0b00010000, "BOLT IN sensor enabled"),
    LATCH_BOLT_SENSOR_ENABLED   (0b00100000, "LATCH BOLT sensor enabled"),
    RESERVED_1                  (0b01000000, "RESERVED"),
    RESERVED_2                  (0b10000000, "RESERVED");

    public static final ApCmdU8 NO_SENSORS_MASK = ApCmdU8.UNDEFINED;
    /**
     * 251 is 0b11111011, with every bit set except HANDLE_SENSOR_ENABLED's 0b00000100.
     */
    public static final ApCmdU8 MASK_WITHOUT_HANDLE = new ApCmdU8(251L);
    private final ApCmdU8 bitMask;
    private final String description;

    SensorEventFlag(int bitMask, String description) {
        this.bitMask = new ApCmdU8(bitMask);
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }

    public ApCmdU8 getBitMask() {
        return bitMask;
    }

    /**
     * Decodes a mask into the set of flags whose bits it contains, using BitHash.
     */
    public static Set<SensorEventFlag> toSensorEvents(ApCmdU8 maskValue) {
        return new BitHash<>(values()).parseBits(maskValue);
    }

    public static ApCmdU8 toMask(Collection<SensorEventFlag> sensorEvents) {
        // An empty collection gives ApCmdU8.UNKNOWN, not zero, the same byte as the
        // NO_SENSOR_EVENTS sentinel; a collection holding only ALL_SENSOR_EVENTS_DISABLED gives 0
        // instead.
        if (sensorEvents.isEmpty()) {
            return ApCmdU8.UNKNOWN;
        }
        int bitmask = 0;
        for (SensorEventFlag SensorEventFlag : sensorEvents) {
            // Example: DOOR_SENSOR_ENABLED and HANDLE_SENSOR_ENABLED give 0b010 | 0b100 = 6, and a
            // duplicate flag changes nothing because ORing the same bit twice leaves it set.
            bitmask |= SensorEventFlag.bitMask.toInt();
        }
        return new ApCmdU8(bitmask);
    }

    @Override
    public ApCmdUBaseValue getUBaseValue() {
        // Exposes the same bitMask as getBitMask through BitHashInterface.
        return getBitMask();
    }
}
