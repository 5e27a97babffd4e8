/*
 * Decodes a 16-bit configuration word read from a command into a list of MifareUidReverseByteOrder
 * flags, and encodes that list back into a mask through toBytes. The static defaultInstance, built
 * by the private constructor with no list, serves as a marker. isSatisfied reports whether an
 * instance equals it, and isReverseByteOrderSet checks isSatisfied before it looks at the list.
 * getMessages joins the flag names with commas into a single message.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@XStreamAlias("ApCmdConfMifareUidReverseByteOrder")
public class ApCmdConfMifareUidReverseByteOrder extends ApCmdDatagram implements Labelled, Encodable {

    private static final long serialVersionUID = 1L;
    /**
     * Marker instance holding a null list; isSatisfied compares every instance against it.
     */
    public static final ApCmdConfMifareUidReverseByteOrder defaultInstance = new ApCmdConfMifareUidReverseByteOrder();

    @XStreamAlias("reverseByteOrderBitMasks")
    private final List<MifareUidReverseByteOrder> reverseByteOrderBitMaskSet;

    /**
     * Used only to build defaultInstance, so the null list exists only in that marker.
     */
    private ApCmdConfMifareUidReverseByteOrder() {
        reverseByteOrderBitMaskSet = null;
    }

    public ApCmdConfMifareUidReverseByteOrder(ApCmdU16 value) {
        this.reverseByteOrderBitMaskSet = MifareUidReverseByteOrder.fromBitMask(value);
    }

    /**
     * Reads one 16-bit value from the command and decodes it as the flag mask.
     */
    public ApCmdConfMifareUidReverseByteOrder(ReadAperioCommand command) {
        this(command.readU16());
    }


    public boolean isReverseByteOrderSet(MifareUidReverseByteOrder reverseByteOrder) {
        // The marker has no list, so returning false here keeps the contains call below from
        // running on null.
        if (isSatisfied()) {
            return false;
        }

        return reverseByteOrderBitMaskSet.contains(reverseByteOrder);
    }

    @Override
    public ApCmdPayload toBytes() {
        // Inverse of the decoding constructor: the flag list is folded back into a single mask
        // value.
        return ApCmdPayload.fromValues(MifareUidReverseByteOrder.toBitMask(reverseByteOrderBitMaskSet));
    }

    @Override
    public String getLabel() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "wizard.page.mifare-uid-reverse-byte-order.title";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(MessageFactory.skipTitle(joinBitMasks()));
    }

    @Override
    public boolean isSatisfied() {
        return defaultInstance.equals(this);
    }

    /**
     * Example: flags A and B give "A, B", and an empty list gives an empty string.
     */
    private String joinBitMasks() {
        return reverseByteOrderBitMaskSet.stream()
                .map(MifareUidReverseByteOrder::toString)
                .collect(Collectors.joining(", "));
    }
}
