/*
 * Maps each card technology whose UID byte order can be reversed to one bit, and converts between
 * a list of chosen technologies and a 16-bit mask. toBitMask ORs the one-byte codes of the given
 * constants. fromBitMask rejects an unknown mask, clears the bits that no supported technology
 * uses, and passes the rest to BitMaskSet. Descriptions are stored as keys and translated on each
 * toString call.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitMaskSet;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@XStreamAlias("ApCmdConfMifareUidReverseByteOrderBitMask")
public enum MifareUidReverseByteOrder implements EnumUtils.CodedValue,
        BitHashEntry {
    /**
     * Code 0 sets no bit, and getSupportedValues leaves this constant out, so filterSupported
     * never uses it.
     */
    DISABLED_ALL(0x00, "wizard.page.mifare-uid-reverse-byte-order.disabled-all"),
    MIFARE_CLASSIC(0x01, "mifareClassic"),
    MIFARE_DESFIRE(0x02, "desfire"),
    MIFARE_PLUS(0x04, "mifarePlus"),
    MIFARE_ULTRALIGHT(0x08, "mifareUltralight"),
    ISO_14443B(0x10, "rfid.search.protocol.description.RFID_PROTOCOL_14443B")
    ;

    private final ApCmdU8 code;
    private final String description;

    MifareUidReverseByteOrder(final long code, final String description) {
        this.code = new ApCmdU8(code);
        this.description = description;
    }

    /**
     * Returns a fixed-size list holding every constant except DISABLED_ALL.
     */
    public static List<MifareUidReverseByteOrder> getSupportedValues() {
        return Arrays.asList(
                MIFARE_CLASSIC,
                MIFARE_DESFIRE,
                MIFARE_PLUS,
                MIFARE_ULTRALIGHT,
                ISO_14443B);
    }

    public static List<MifareUidReverseByteOrder> fromBitMask(final ApCmdU16 bits) {
        // Validate.isTrue throws IllegalArgumentException with this message when the mask is
        // unknown.
        Validate.isTrue(!bits.isUnknown(), "BitMask cannot be unknown.");

        // Example: 0x25 is masked with the supported set 0x1F to give 0x05, so only the
        // MIFARE_CLASSIC and MIFARE_PLUS bits reach findMatching.
        return new ArrayList<>(new BitMaskSet<>(MifareUidReverseByteOrder.values()).findMatching(filterSupported(bits)));
    }

    public static ApCmdU16 toBitMask(final Collection<MifareUidReverseByteOrder> uidReverseByteOrderConf) {
        if (uidReverseByteOrderConf.isEmpty()) {
            return ApCmdU16.ZERO;
        }

        int bits = 0;
        for (final MifareUidReverseByteOrder option : uidReverseByteOrderConf) {
            // The codes are single bits no higher than 0x10, so the OR fits in 16 bits.
            bits |= option.code.toInt();
        }
        return new ApCmdU16(bits);
    }

    private static ApCmdU16 filterSupported(final ApCmdU16 bitmask) {
        final long supported = toBitMask(getSupportedValues()).getStoredValue();
        return new ApCmdU16(bitmask.toLong() & supported);
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return code;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate(description);
    }

    public ApCmdU8 getU8Code() {
        return code;
    }

    @Override
    public ApCmdUBaseValue getBitMask() {
        // Returns the one-byte code as the bit.
        return getU8Code();
    }
}
