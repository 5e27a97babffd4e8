/*
 * Converts between a 32-bit application-feature mask and a set of these constants, in both
 * directions. Each constant carries one bit, and NO_APPLICATION_FEATURES_ENABLED carries zero.
 * fromMask first calls keepKnownBits to clear every bit that no constant defines, then has
 * BitMaskSet choose the constants whose bits match. toMask goes the other way, ORing the
 * constants' bits together. keepKnownBits reuses toMask over all values() to build its mask of
 * known bits.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitMaskSet;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

public enum ApplicationFeature implements BitHashEntry {
    NO_APPLICATION_FEATURES_ENABLED(0x00000000, false, "No application features enabled", "application-features.none.enabled"),
    ENABLED_ESCAPE_AND_RETURN_FEATURE(0x00000001, false, "Escape and Return feature enabled", "application-features.escape-return"),
    ENABLED_FILTER_SENSOR_EVENTS_FEATURE(0x00000002, false, "Filter Sensor events feature enabled", "application-features.filter-sensor-events"),
    ENABLED_PRIVACY_MODE_FEATURE(0x00000004, false, "Privacy Mode feature enabled", "application-features.privacy-mode"),
    ENABLED_MONITORED_DEADBOLT_FEATURE(0x00000008, false, "Monitored deadbolt feature enabled", "application-features.monitored-deadbolt"),
    ENABLED_IGNORE_REX_FEATURE(0x00000010, true, "Ignore REX feature enabled", "application-features.ignore-rex"),
    ENABLED_HARD_POWER_FEATURE(0x00000020, false, "Hard Power feature enabled", "application-features.hard-power"),
    ENABLED_LOCAL_REX_FEATURE(0x00000040, true, "Local REX feature enabled", "application-features.local-rex");

    /**
     * Exposed through getBitValue, which is how BitMaskSet reads each constant's bit.
     */
    private final ApCmdU32 code;

    /**
     * True only for ENABLED_IGNORE_REX_FEATURE and ENABLED_LOCAL_REX_FEATURE; read through
     * isFlagged.
     */
    private final boolean flagged;
    private final String description;
    private final String messageKey;

    ApplicationFeature(int code, boolean flagged, String description, String messageKey) {
        this.code = new ApCmdU32(code);
        this.flagged = flagged;
        this.description = description;
        this.messageKey = messageKey;
    }


    /**
     * For example, 0x85 is masked to 0x05, which holds the escape-and-return and privacy-mode
     * bits. BitMaskSet.findMatching decides which constants count as matching, including the
     * zero-bit one.
     */
    public static Set<ApplicationFeature> fromMask(ApCmdU32 applicationModesMask) {
        ApCmdU32 valuesMask = keepKnownBits(applicationModesMask);
        BitMaskSet<ApplicationFeature> items = new BitMaskSet<>(values());
        return items.findMatching(valuesMask);
    }

    public static ApCmdU32 toMask(Collection<ApplicationFeature> features) {
        // An empty collection returns the shared ApCmdU32.NONE rather than building a new value
        // from 0.
        if (features.isEmpty()) {
            return ApCmdU32.NONE;
        } else {
            int mask = 0;
            for (ApplicationFeature each : features) {
                // Escape-and-return (0x01) plus privacy mode (0x04) gives 0x05. Duplicates and the
                // zero-bit constant leave the mask unchanged.
                mask = mask | each.code.toInt();
            }
            return new ApCmdU32(mask);
        }
    }

    public boolean isFlagged() {
        return flagged;
    }

    private static ApCmdU32 keepKnownBits(ApCmdU32 commandValue) {
        // The OR of all constants is 0x01|0x02|0x04|0x08|0x10|0x20|0x40 = 0x7F.
        ApCmdU32 knownBits = toMask(Arrays.asList(values()));
        long knownBitsValue = knownBits.getStoredValue();
        // ANDing with 0x7F drops bit 7 and every higher bit before matching.
        long valuesValue = commandValue.toLong() & knownBitsValue;
        return new ApCmdU32(valuesValue);
    }

    @Override
    public ApCmdUBaseValue getBitValue() {
        return code;
    }

    @Override
    public String toString() {
        return description;
    }

    public String getMessageKey() {
        return messageKey;
    }
}
