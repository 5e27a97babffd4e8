/*
 * Names each card-type flag inside a 16-bit UID byte-order value, with DISABLED_ALL at 0 and the
 * others at single bits from 1 to 16. parseBits rejects an unknown value, masks it down to the
 * supported bits and decodes it through BitHash into a list. parseCode goes the other way by ORing
 * codes. The view list, which leaves out DISABLED_ALL, serves both as a selection list and as the
 * source of the supported-bit mask.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

@XStreamAlias("ApCmdConfMifareUidReverseByteOrderBitMask")

public enum ApCmdConfMifareUidReverseByteOrderBitMask implements BitHashInterface, ApCmdEnumHelper.BaseEnum {

    DISABLED_ALL(0, "wizard.page.mifare-uid-reverse-byte-order.disabled-all"),
    MIFARE_CLASSIC(1, "mifareClassic"),
    MIFARE_DESFIRE( 2, "desfire"),
    MIFARE_PLUS(4, "mifarePlus"),
    MIFARE_ULTRALIGHT(8, "mifareUltralight"),
    ISO_14443B(16, "rfid.search.protocol.description.RFID_PROTOCOL_14443B");

    private final ApCmdU8 codeU8;

    private final String translationKey;

    /**
     * Returns a new fixed-size list on each call; DISABLED_ALL is absent because code 0
     * contributes no bit.
     */
    public static List<ApCmdConfMifareUidReverseByteOrderBitMask> getApCmdConfMifareUidByteOrderBitMaskView() {
        return Arrays.asList(MIFARE_CLASSIC, MIFARE_DESFIRE, MIFARE_PLUS, MIFARE_ULTRALIGHT, ISO_14443B);
    }

    /**
     * Throws IllegalArgumentException for an unknown U16; the list order follows the iteration
     * order of the set returned by BitHash.
     */
    public static List<ApCmdConfMifareUidReverseByteOrderBitMask> parseBits(ApCmdU16 bitMask) {
        Validate.isTrue(!bitMask.isUnknown(), "Illegal value: " + bitMask + ", bitMask cannot be unknown.");
        ApCmdU16 supportedBitMaskValues = bitMaskToSupportedBitMaskValues(bitMask);

        Set<ApCmdConfMifareUidReverseByteOrderBitMask> mifareUidByteOrderBitMaskSet = new BitHash<ApCmdConfMifareUidReverseByteOrderBitMask>(ApCmdConfMifareUidReverseByteOrderBitMask.values()).parseBits(supportedBitMaskValues);
        return new ArrayList<ApCmdConfMifareUidReverseByteOrderBitMask>(mifareUidByteOrderBitMaskSet);
    }

    /**
     * Each code is a separate bit, so repeats change nothing; {MIFARE_CLASSIC, MIFARE_PLUS} gives
     * 1 | 4 = 5, and DISABLED_ALL adds 0.
     */
    public static ApCmdU16 parseCode(Collection<ApCmdConfMifareUidReverseByteOrderBitMask> bitMaskSet) {
        if (bitMaskSet.isEmpty()) return ApCmdU16.ZERO;
        int code = 0;
        for (ApCmdConfMifareUidReverseByteOrderBitMask mode : bitMaskSet) {
            code |= mode.codeU8.toInt();
        }
        return new ApCmdU16(code);
    }

    /**
     * The supported bits come from the view list, 1 | 2 | 4 | 8 | 16 = 31, so a hub value of
     * 0x0123 becomes 0x0123 & 0x1F = 0x03.
     */
    private static ApCmdU16 bitMaskToSupportedBitMaskValues(ApCmdU16 bitMaskValueFromHub) {
        long allSupportedBits = parseCode(getApCmdConfMifareUidByteOrderBitMaskView()).getValue();
        long extractedSupportedBitMaskValue = bitMaskValueFromHub.toLong() & allSupportedBits;
        return new ApCmdU16(extractedSupportedBitMaskValue);
    }

    /**
     * All codes are below 256, so they fit the U8 even though the full mask travels as a U16.
     */
    private ApCmdConfMifareUidReverseByteOrderBitMask(long codeU8, String translationKey) {
        this.codeU8 = new ApCmdU8(codeU8);
        this.translationKey = translationKey;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return codeU8;
    }

    @Override
    public String toString() {
        // Looks up the translation on each call instead of storing it, unlike the indication
        // enums.
        return ResourceBundlePAP.TRANSLATOR.translate(translationKey);
    }

    @Override
    public ApCmdU8 getUBaseValue() {
        return codeU8;
    }
}
