/*
 * Defines the card-read detection flags with their 16-bit codes and translated labels, and
 * converts between a raw mask and a list of these flags. parseBits first clears every bit that no
 * constant defines and then hands the rest to BitHash. parseCode ORs the flag codes back into a
 * mask.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@XStreamAlias("ApCmdCardReadDetectionSettingsBitMask")
public enum ApCmdCardReadDetectionSettingsBitMask implements BitHashInterface, ApCmdEnumHelper.BaseEnum {

    DISABLED(0x0000, "card.detection.settings.disabled"),
    ISO14443A_LAYER_4_AS_MIFARE_CLASSIC(0x0001, "card.detection.settings.support-emulated-mifare-classic-cards");

    private final ApCmdU16 code;
    private final String description;

    /**
     * Returns a one-element list that leaves out DISABLED.
     */
    public static List<ApCmdCardReadDetectionSettingsBitMask> getApCmdRfidReadingSettingsBitMaskView() {
        return Collections.singletonList(ISO14443A_LAYER_4_AS_MIFARE_CLASSIC);
    }

    /**
     * Masking first keeps undefined bits from the hub out of the result. For example, 0x0005 is
     * reduced to 0x0001 before BitHash sees it.
     */
    public static List<ApCmdCardReadDetectionSettingsBitMask> parseBits(ApCmdU16 bitMask) {
        ApCmdU16 supportedBitMask = bitMaskToSupportedBitMaskValues(bitMask);
        Set<ApCmdCardReadDetectionSettingsBitMask> apCmdCardReadDetectionSettingsBitMasks = new BitHash<>(ApCmdCardReadDetectionSettingsBitMask.values()).parseBits(supportedBitMask);
        return new ArrayList<>(apCmdCardReadDetectionSettingsBitMasks);
    }

    /**
     * Empty input returns ZERO directly. Otherwise 0x0000 adds nothing and
     * ISO14443A_LAYER_4_AS_MIFARE_CLASSIC sets bit 0, so the two together still give 0x0001.
     */
    public static ApCmdU16 parseCode(Collection<ApCmdCardReadDetectionSettingsBitMask> bitMaskSet) {
        if (bitMaskSet.isEmpty()) {
            return ApCmdU16.ZERO;
        }

        int code = 0;
        for (ApCmdCardReadDetectionSettingsBitMask mode : bitMaskSet) {
            code |= mode.code.toInt();
        }
        return new ApCmdU16(code);
    }

    private static ApCmdU16 bitMaskToSupportedBitMaskValues(ApCmdU16 bitMaskValueFromHub) {
        // This is the OR of every constant's code, which with the constants shown is 0x0000 |
        // 0x0001 = 1. Adding a constant widens this mask automatically.
        long allSupportedBits = ApCmdCardReadDetectionSettingsBitMask.parseCode(Arrays.asList(ApCmdCardReadDetectionSettingsBitMask.values())).getValue();
        long extractedSupportedBitMaskValue = bitMaskValueFromHub.toLong() & allSupportedBits;
        return new ApCmdU16(extractedSupportedBitMaskValue);
    }

    ApCmdCardReadDetectionSettingsBitMask(int code, String description) {
        this.code = new ApCmdU16(code);
        // The label is translated once, when the enum is initialised, and toString returns that
        // stored text.
        this.description = ResourceBundlePAP.TRANSLATOR.translate(description);
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return code;
    }

    @Override
    public ApCmdUBaseValue getUBaseValue() {
        return code;
    }

    @Override
    public String toString() {
        return description;
    }
}
