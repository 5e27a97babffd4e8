/*
 * Holds the card types whose UID byte order is reversed, as a list decoded from a 16-bit
 * configuration value. Decoding goes through ApCmdConfMifareUidReverseByteOrderBitMask.parseBits,
 * which drops unsupported bits, and toApCmd ORs the list back into a U16 with parseCode. The
 * UNKNOWN instance carries a null list instead of an empty one.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@XStreamAlias("ApCmdConfMifareUidReverseByteOrder")
public class ApCmdConfMifareUidReverseByteOrder extends ApCmd implements ApCmdDataType, Presentable {

    /**
     * Built by the private constructor with a null list; containsReverseByteOrderBit checks
     * isUnknown before touching the list.
     */
    public static final ApCmdConfMifareUidReverseByteOrder UNKNOWN = new ApCmdConfMifareUidReverseByteOrder();

    @XStreamAlias("reverseByteOrderBitMasks")
    private final List<ApCmdConfMifareUidReverseByteOrderBitMask> reverseByteOrderBitMaskSet;


    private ApCmdConfMifareUidReverseByteOrder() {
        reverseByteOrderBitMaskSet = null;
    }

    /**
     * Bits outside the supported set are masked off before decoding, so a hub value of 0x21 keeps
     * only the 0x01 bit and 0x20 never goes back out through toApCmd.
     */
    public ApCmdConfMifareUidReverseByteOrder(ApCmdU16 bitMaskValue) {
        this.reverseByteOrderBitMaskSet = ApCmdConfMifareUidReverseByteOrderBitMask.parseBits(bitMaskValue);
    }

    /**
     * Reads exactly one U16 from the command and decodes it as the bit mask.
     */
    public ApCmdConfMifareUidReverseByteOrder(ReadAperioCommand readAperioCommand) throws ServiceException {
        this(readAperioCommand.readU16());
    }

    public boolean containsReverseByteOrderBit(ApCmdConfMifareUidReverseByteOrderBitMask mifareUidReverseByteOrderBitMask) {
        if (this.isUnknown()) return false;

        return reverseByteOrderBitMaskSet.contains(mifareUidReverseByteOrderBitMask);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{ApCmdConfMifareUidReverseByteOrderBitMask.parseCode(reverseByteOrderBitMaskSet)});
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.page.mifare-uid-reverse-byte-order.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toFormattedString()));
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    /**
     * Joins the translated names with ", ", which gives an empty string when no bits are set.
     */
    private String toFormattedString() {
        return reverseByteOrderBitMaskSet.stream()
                .map(ApCmdConfMifareUidReverseByteOrderBitMask::toString)
                .collect(Collectors.joining(", "));
    }
}
