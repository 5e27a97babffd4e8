/*
 * Names each bit of the one-byte mask that enables sensor events, and converts between a mask and
 * a set of these constants. parseBits splits a mask into constants through BitHash, and parseCode
 * ORs a set back into a mask. Two masks built outside the bit constants cover the all-enabled case
 * and the all-enabled-except-handle case.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.util.Set;

public enum ApCmdConfEnableSensorEventBitMask implements BitHashInterface {

    ALL_SENSOR_EVENTS_DISABLED           (0b0000_0000, "All sensorEvents disabled"),
    BOLT_OUT_SENSOR_ENABLED              (0b0000_0001, "BOLT OUT sensor enabled"),
    DOOR_SENSOR_ENABLED                  (0b0000_0010, "DOOR sensor enabled"),
    HANDLE_SENSOR_ENABLED                (0b0000_0100, "HANDLE sensor enabled"),
    KEY_SENSOR_ENABLED                   (0b0000_1000, "KEY sensor enabled"),
    BOLT_IN_SENSOR_ENABLED               (0b0001_0000, "BOLT IN sensor enabled"),
    LATCH_BOLT_SENSOR_ENABLED            (0b0010_0000, "LATCH BOLT sensor enabled"),
    RESERVED_1                           (0b0100_0000, "RESERVED"),
    RESERVED_2                           (0b1000_0000, "RESERVED");

    public final static ApCmdU8 ALL_SENSOR_EVENTS_ENABLED = ApCmdU8.UNDEFINED;
    /**
     * The value is 251 decimal. Compared with a full byte, it lacks only HANDLE_SENSOR_ENABLED's
     * value 4.
     */
    public final static ApCmdU8 ALL_SENSOR_EVENTS_ENABLED_EXCEPT_HANDLE_SENSOR = new ApCmdU8(0b1111_1011L); // all bits set except the HANDLE sensor bit

    private final ApCmdU8 codeU8;
    private final String text;

    ApCmdConfEnableSensorEventBitMask(int code, String text) {
        this.codeU8 = new ApCmdU8(code);
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    public ApCmdU8 getUBaseValue() {
        return codeU8;
    }

    /**
     * A fresh BitHash is built over every constant on each call, including
     * ALL_SENSOR_EVENTS_DISABLED with code zero.
     */
    public static Set<ApCmdConfEnableSensorEventBitMask> parseBits(ApCmdU8 bitMask) {
        return new BitHash<>(values()).parseBits(bitMask);
    }

    /**
     * The codes of all members are ORed together. For example, {DOOR_SENSOR_ENABLED,
     * HANDLE_SENSOR_ENABLED} gives 0b0110 = 6, and a set holding only ALL_SENSOR_EVENTS_DISABLED
     * gives 0. An empty set does not yield 0: it returns ApCmdU8.UNKNOWN, which keeps "nothing
     * chosen" apart from "all disabled".
     */
    public static ApCmdU8 parseCode(Set<ApCmdConfEnableSensorEventBitMask> confEnableSensorEventsSet) {
        if (!confEnableSensorEventsSet.isEmpty()) {
            int code = 0;
            for (ApCmdConfEnableSensorEventBitMask mode : confEnableSensorEventsSet) {
                code |= mode.codeU8.toInt();
            }
            return new ApCmdU8(code);
        } else {
            return ApCmdU8.UNKNOWN;
        }
    }

}
