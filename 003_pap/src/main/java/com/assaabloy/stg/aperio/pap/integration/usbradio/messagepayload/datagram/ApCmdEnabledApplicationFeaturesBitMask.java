/*
 * Defines the known feature bits of the 32-bit application feature mask and converts between a raw
 * mask and a set of constants. parseBits first strips undefined bits and then lets BitHash decode
 * the rest. parseCode goes the other way by OR-ing the bits of the given constants, and
 * bitMaskToSupportedBitMaskValues reuses it over all values to build the supported-bit mask. Each
 * constant also carries a flag, an English description used by toString, and a message key for
 * translation.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

/**
 * Known feature bits. The zero entry names the empty mask and adds nothing when bits are OR'ed
 * together. Only the two REX features are flagged: offline locks are not offered them.
 */
public enum ApCmdEnabledApplicationFeaturesBitMask implements BitHashInterface {

    NO_APPLICATION_FEATURES_ENABLED(0x00, false, "No application features enabled", "application-features.none.enabled"),
    ENABLED_ESCAPE_AND_RETURN_FEATURE(0x01, false, "Escape and Return feature enabled", "application-features.escape-return"),
    ENABLED_FILTER_SENSOR_EVENTS_FEATURE(0x02, false, "Filter Sensor events feature enabled", "application-features.filter-sensor-events"),
    ENABLED_PRIVACY_MODE_FEATURE(0x04, false, "Privacy Mode feature enabled", "application-features.privacy-mode"),
    ENABLED_MONITORED_DEADBOLT_FEATURE(0x08, false, "Monitored deadbolt feature enabled", "application-features.monitored-deadbolt"),
    ENABLED_IGNORE_REX_FEATURE(0x10, true, "Ignore REX feature enabled", "application-features.ignore-rex"),
    ENABLED_HARD_POWER_FEATURE(0x20, false, "Hard Power feature enabled", "application-features.hard-power"),
    ENABLED_LOCAL_REX_FEATURE(0x40, true, "Local REX feature enabled", "application-features.local-rex");

    private final ApCmdU32 bit;
    private final boolean flagged;
    private final String description;
    private final String messageKey;

    /**
     * Clears bits this enum does not define before decoding. For example, a hub value of 0xFF
     * becomes 0x7F, giving all seven features.
     */
    public static Set<ApCmdEnabledApplicationFeaturesBitMask> parseBits(ApCmdU32 bitMask) {
        ApCmdU32 supportedBitMask = bitMaskToSupportedBitMaskValues(bitMask);
        // A new BitHash over all constants is built on each call, and it decodes the value that
        // was already trimmed to supported bits.
        return new BitHash<>(ApCmdEnabledApplicationFeaturesBitMask.values()).parseBits(supportedBitMask);
    }

    public static ApCmdU32 parseCode(Collection<ApCmdEnabledApplicationFeaturesBitMask> bitMaskSet) {
        // An empty collection returns the shared ZERO value directly.
        if (bitMaskSet.isEmpty()) {
            return ApCmdU32.ZERO;
        }

        // An int accumulator is enough because every defined bit lies in the low seven bits.
        // Duplicates change nothing because OR is idempotent. Example: {ESCAPE_AND_RETURN,
        // PRIVACY_MODE} gives 0x01 | 0x04 = 0x05.
        int code = 0x0;
        for (ApCmdEnabledApplicationFeaturesBitMask modeActiveBit : bitMaskSet) {
            code |= modeActiveBit.bit.toInt();
        }

        return new ApCmdU32(code);
    }

    private static ApCmdU32 bitMaskToSupportedBitMaskValues(ApCmdU32 bitMaskValueFromHub) {
        // The OR of all values gives 0x7F, the mask of every supported bit.
        long allSupportedBits = parseCode(Arrays.asList(values())).getValue();
        // Example: a hub value of 0x85 AND 0x7F keeps 0x05, so only escape-and-return and privacy
        // mode remain.
        long extractedSupportedBitMaskValue = bitMaskValueFromHub.toLong() & allSupportedBits;
        return new ApCmdU32(extractedSupportedBitMaskValue);
    }

    /**
     * Each code is wrapped once as an ApCmdU32. The zero code belongs to
     * NO_APPLICATION_FEATURES_ENABLED, and every other code is a single distinct bit.
     */
    ApCmdEnabledApplicationFeaturesBitMask(int code, boolean flagged, String description, String messageKey) {
        this.bit = new ApCmdU32(code);
        this.flagged = flagged;
        this.description = description;
        this.messageKey = messageKey;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public String getMessageKey() {
        return messageKey;
    }

    /**
     * Returns the constant's single-bit value, which is zero for NO_APPLICATION_FEATURES_ENABLED.
     */
    @Override
    public ApCmdUBaseValue getUBaseValue() {
        return bit;
    }

    @Override
    public String toString() {
        return description;
    }
}
