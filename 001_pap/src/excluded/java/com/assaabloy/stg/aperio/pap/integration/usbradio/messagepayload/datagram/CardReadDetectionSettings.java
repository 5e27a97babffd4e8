/*
 * Maps the card read detection options to 16-bit codes and converts between a list of chosen
 * options and a single bitmask. toBitMask ORs the codes of the given options together. fromBitMask
 * first clears every bit that no constant defines, then hands the rest to BitMaskSet to pick out
 * the matching constants. Each constant's description is translated once, when the enum loads, and
 * toString returns it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitMaskSet;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@XStreamAlias("ApCmdCardReadDetectionSettingsBitMask")
public enum CardReadDetectionSettings implements EnumUtils.CodedValue,
        BitHashEntry {
    /**
     * Code 0 sets no bit, so choosing this constant adds nothing to a mask built by toBitMask.
     */
    DISABLED(0, "card.detection.settings.support-for-emulated-mifare-classic-cards.disabled"),
    ISO14443A_LAYER_4_AS_MIFARE_CLASSIC(1, "card.detection.settings.support-for-emulated-mifare-classic-cards.enabled");

    private final ApCmdU16 code;
    private final String description;

    CardReadDetectionSettings(final int code, final String description) {
        this.code = new ApCmdU16(code);
        this.description = ResourceBundlePAP.TRANSLATOR.translate(description);
    }

    /**
     * Returns a one-element list that cannot be changed, so copy it before adding options.
     */
    public static List<CardReadDetectionSettings> getDefaultSelection() {
        return Collections.singletonList(ISO14443A_LAYER_4_AS_MIFARE_CLASSIC);
    }

    public static List<CardReadDetectionSettings> fromBitMask(final ApCmdU16 bits) {
        final ApCmdU16 filtered = filterSupported(bits);
        final Set<CardReadDetectionSettings> result = new BitMaskSet<>(values()).findMatching(filtered);
        return new ArrayList<>(result);
    }

    public static ApCmdU16 toBitMask(final Collection<CardReadDetectionSettings> settings) {
        if (settings.isEmpty()) {
            return ApCmdU16.ZERO;
        }

        int bits = 0;
        for (final CardReadDetectionSettings option : settings) {
            bits |= option.code.toInt();
        }
        return new ApCmdU16(bits);
    }

    private static ApCmdU16 filterSupported(final ApCmdU16 bitmask) {
        // The supported mask is the OR of all codes, 0 | 1 = 1, so an incoming mask of 0x0003 is
        // cut to 0x0001 before matching.
        final long supported = toBitMask(Arrays.asList(values())).getStoredValue();
        return new ApCmdU16(bitmask.toLong() & supported);
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return code;
    }

    @Override
    public ApCmdUBaseValue getBitMask() {
        return code;
    }

    @Override
    public String toString() {
        return description;
    }
}
