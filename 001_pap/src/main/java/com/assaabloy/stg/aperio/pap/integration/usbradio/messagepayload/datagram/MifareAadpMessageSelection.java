/*
 * Lists the Mifare AADP message selection options, each with a one-byte code, and offers two views
 * of the same byte. fromCommand reads it as one option through ApCmdEnumHelper.getValueByCode.
 * fromBitMask reads it as a set through BitHash.parseBits, and toBitMask ORs a set of options into
 * a byte. Descriptions are translated once when the enum loads and returned by toString.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

@XStreamAlias("ApCmdConfMifareAADPMessageSelectionBitMask")
public enum MifareAadpMessageSelection implements ApCmdEnumHelper.BaseEnum,
        BitHashInterface {
    /**
     * Code 0 sets no bit, so adding LEGACY_MESSAGE to a set leaves the toBitMask result unchanged.
     */
    LEGACY_MESSAGE(0L, "command.conf.mifare-aadp-message-selection-legacy"),
    DISABLE_LEGACY_MESSAGE_FOR_UID(1L, "command.conf.mifare-aadp-message-selection-uid"),
    DISABLE_LEGACY_MESSAGE_FOR_UID_SECTOR(2L, "command.conf.mifare-aadp-message-selection-uid-sector");

    private final ApCmdU8 code;
    private final String description;

    MifareAadpMessageSelection(final long code, final String description) {
        this.code = new ApCmdU8(code);
        this.description = ResourceBundlePAP.TRANSLATOR.translate(description);
    }

    public static MifareAadpMessageSelection fromCommand(final ReadAperioCommand command) throws ServiceException{
        return ApCmdEnumHelper.getValueByCode(values(), command.readU8());
    }

    /**
     * Returns a new ArrayList, so callers may change it.
     */
    public static List<MifareAadpMessageSelection> fromBitMask(final ApCmdU8 bits) {
        // Rejects any mask for which isUnknown() returns true, before matching.
        Validate.isTrue(!bits.isUnknown(), "bitMask cannot be unknown.");

        // The whole byte goes to parseBits as it is.
        final Set<MifareAadpMessageSelection> result = new BitHash<>(values()).parseBits(bits);
        return new ArrayList<>(result);
    }

    /**
     * An empty collection returns ApCmdU8.ZERO directly, without entering the loop.
     */
    public static ApCmdU8 toBitMask(final Collection<MifareAadpMessageSelection> msgSelections) {
        if (msgSelections.isEmpty()) {
            return ApCmdU8.ZERO;
        }

        int bits = 0;
        for (final MifareAadpMessageSelection option : msgSelections) {
            // Example: DISABLE_LEGACY_MESSAGE_FOR_UID (1) and
            // DISABLE_LEGACY_MESSAGE_FOR_UID_SECTOR (2) give 1 | 2 = 0x03.
            bits |= option.code.toInt();
        }

        return new ApCmdU8(bits);
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return code;
    }

    @Override
    public String toString() {
        return description;
    }

    @Override
    public ApCmdUBaseValue getUBaseValue() {
        return code;
    }
}
