/*
 * Maps a device status byte to a set of flags and back. Each flag except IDLE_STATE owns one bit.
 * Decoding is delegated to BitHash over all constants. Encoding ORs the codes of the given flags
 * together.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Collection;
import java.util.Set;

public enum DeviceStatusFlag implements BitHashInterface {

    /**
     * Code 0 sets no bit, so it adds nothing when encoding.
     */
    IDLE_STATE(0x00, "Idle state"),
    DATA_READY(0x01, "Connection required"),
    LOG_REPORT(0x02, "Low priority connection required"),
    BATTERY_LOW(0x04, "Battery low"),
    /**
     * Bits 0x08 and 0x10 have no constant here.
     */
    WAITING_FOR_EAC_CONNECTION(0x20, "HUB waiting for eac connection"),
    VIRGIN_STATE(0x40, "Virgin state"),
    WAITING_FOR_ASSOCIATION(0x80, "Waiting for association");

    private final ApCmdU8 code;
    private final String description;

    DeviceStatusFlag(int code, String desc) {
        this.code = new ApCmdU8(code);
        this.description = desc;
    }

    @Override
    public String toString() {
        return description;
    }

    public ApCmdU8 getCode() {
        return this.code;
    }

    public static Set<DeviceStatusFlag> decode(ApCmdU8 value) {
        // A new BitHash is built over all constants on every call.
        return new BitHash<>(DeviceStatusFlag.values()).parseBits(value);
    }

    public static ApCmdU8 encode(Collection<DeviceStatusFlag> systemTypes) {
        // An empty collection yields ApCmdU8.UNKNOWN instead of a zero byte.
        if (!systemTypes.isEmpty()) {
            int encoded = 0;
            for (DeviceStatusFlag stype : systemTypes) {
                // Example: {DATA_READY, BATTERY_LOW} gives 0x01 | 0x04 = 0x05. Repeated flags
                // change nothing, because OR is idempotent.
                encoded |= stype.code.toInt();
            }
            return new ApCmdU8(encoded);
        }
        return ApCmdU8.UNKNOWN;
    }

    @Override
    public ApCmdUBaseValue getUBaseValue() {
        return getCode();
    }
}
