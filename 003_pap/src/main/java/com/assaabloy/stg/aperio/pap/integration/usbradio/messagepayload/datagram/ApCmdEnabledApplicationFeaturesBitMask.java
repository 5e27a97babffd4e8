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
 * together.
 */
enum ApCmdEnabledApplicationFeaturesBitMask implements BitHashInterface {

    NO_APPLICATION_FEATURES_ENABLED(0x00, "No application features enabled"),
    ENABLED_ESCAPE_AND_RETURN_FEATURE(0x01, "Escape and Return feature enabled"),
    ENABLED_FILTER_SENSOR_EVENTS_FEATURE(0x02, "Filter Sensor events feature enabled"),
    ENABLED_PRIVACY_MODE_FEATURE(0x04, "Privacy Mode feature enabled"),
    ENABLED_MONITORED_DEADBOLT_FEATURE(0x08, "Monitored deadbolt feature enabled"),
    ENABLED_IGNORE_REX_FEATURE(0x10, "Ignore REX feature enabled"),
    ENABLED_HARD_POWER_FEATURE(0x20, "Hard Power feature enabled"),
    ENABLED_LOCAL_REX_FEATURE(0x40, "Local REX feature enabled");

    private final ApCmdU32 bit;
    private final String description;

    /**
     * Clears bits this enum does not define before decoding. For example, a hub value of 0xFF
     * becomes 0x7F, giving all seven features.
     */
    public static Set<ApCmdEnabledApplicationFeaturesBitMask> parseBits(ApCmdU32 bitMask) {
        ApCmdU32 supportedBitMask = bitMaskToSupportedBitMaskValues(bitMask);
        return new BitHash<>(ApCmdEnabledApplicationFeaturesBitMask.values()).parseBits(supportedBitMask);
    }

    /**
     * Builds the OR of the given bits. An empty collection yields ZERO, and duplicates have no
     * effect.
     */
    public static ApCmdU32 parseCode(Collection<ApCmdEnabledApplicationFeaturesBitMask> bitMaskSet) {
        if (bitMaskSet.isEmpty()) {
            return ApCmdU32.ZERO;
        }

        int code = 0x0;
        for (ApCmdEnabledApplicationFeaturesBitMask modeActiveBit : bitMaskSet) {
            code |= modeActiveBit.bit.toInt();
        }

        return new ApCmdU32(code);
    }

    private static ApCmdU32 bitMaskToSupportedBitMaskValues(ApCmdU32 bitMaskValueFromHub) {
        // The OR of all values gives 0x7F, the mask of every supported bit.
        long allSupportedBits = parseCode(Arrays.asList(values())).getValue();
        long extractedSupportedBitMaskValue = bitMaskValueFromHub.toLong() & allSupportedBits;
        return new ApCmdU32(extractedSupportedBitMaskValue);
    }

    ApCmdEnabledApplicationFeaturesBitMask(int code, String description) {
        this.bit = new ApCmdU32(code);
        this.description = description;
    }

    @Override
    public ApCmdUBaseValue getUBaseValue() {
        return bit;
    }

    @Override
    public String toString() {
        return description;
    }
}
