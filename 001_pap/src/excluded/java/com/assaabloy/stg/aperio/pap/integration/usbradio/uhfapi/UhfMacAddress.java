/*
 * Represents an 8-byte UHF radio MAC address that is read from a command stream or built as an
 * all-unknown or all-broadcast value. It is persisted through XStream, encoded back to bytes and
 * shown in several text forms. A value equal to EMPTY prints as the unknown text in toString and
 * getShortId. Ordering compares the bytes one at a time from the first byte.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageConstants;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 *
 * MAC address of 8 bytes
 * <pre>
 *   0: address
 * </pre>
 */
@XStreamAlias("UhfMacAddress")
public class UhfMacAddress extends ApCmdDatagram implements Labelled, Encodable, Comparable {
    private static final long serialVersionUID = -3932626366927809358L;

    /**
     * Every constructor produces, or reads, exactly this many bytes, and compareAddress relies on
     * both arrays having it.
     */
    private static final int ADDRESS_LENGTH_IN_BYTES = 8;
    /**
     * getShortId shows only the last three of the eight bytes.
     */
    private static final int NUMBER_OF_BYTES_TO_SHOW = 3;
    public static final UhfMacAddress EMPTY = new UhfMacAddress();

    /**
     * Stored through the converter named here under the alias UhfMacAddress, instead of through
     * XStream's default array handling.
     */
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] address;

    /**
     * Fills all eight slots with the same shared ApCmdU8 instance.
     */
    private UhfMacAddress(ApCmdU8 c) {
        address = new ApCmdU8[ADDRESS_LENGTH_IN_BYTES];
        Arrays.fill(address, c);
    }

    private UhfMacAddress() {
        this(ApCmdU8.UNKNOWN);
    }

    public static UhfMacAddress broadcast() {
        return new UhfMacAddress(ApCmdU8.BROADCAST);
    }

    public UhfMacAddress(ReadAperioCommand cmd) {
        // Consumes eight bytes from cmd in order, with index 0 being the first byte read.
        address = cmd.readU8s(ADDRESS_LENGTH_IN_BYTES);
    }

    /**
     * Returns true as soon as any byte reports isPositive, and false otherwise, including for
     * EMPTY and the all-zero address.
     */
    public boolean isValid() {
        for (ApCmdU8 element : address) {
            if (element.isPositive()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSatisfied() {
        return EMPTY.equals(this);
    }

    @Override
    public ApCmdPayload toBytes() {
        // Starts from an empty payload and appends the eight bytes in array order, which mirrors
        // the read constructor.
        return ApCmdPayload.fromValues()
                .appendDatagramGroups(address);
    }

    @Override
    public String toString() {
        // An address equal to EMPTY, where all bytes are UNKNOWN, prints as the unknown text. Any
        // other address prints as its bytes joined with colons.
        if (isSatisfied()) {
            return MessageConstants.UNKNOWN_TEXT;
        } else {
            return ApCmdValueUtils.joinWithSeparator(address, ":");
        }
    }

    public String toHexString() {
        return ApCmdValueUtils.joinToString(address);
    }


    /**
     * For an eight-byte address the loop runs i = 5, 6, 7, joins those bytes' hex strings and
     * upper-cases them with Locale.ROOT so that the result does not depend on the default locale.
     */
    public String getShortId() {
        if (isSatisfied()) {
            return MessageConstants.UNKNOWN_TEXT;
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = address.length - NUMBER_OF_BYTES_TO_SHOW; i < address.length; i++) {
                sb.append(address[i].toHexString());
            }
            return sb.toString().toUpperCase(Locale.ROOT);
        }
    }

    /**
     * Compares lexicographically. The first index where the bytes differ decides the result, and 0
     * means all eight bytes compare equal by compareByFields.
     */
    public int compareAddress(UhfMacAddress o) {
        for (int i = 0; i < address.length; i++) {
            int byteCompareResult = address[i].compareByFields(o.address[i]);
            if (byteCompareResult != 0) {
                return byteCompareResult;
            }
        }
        return 0;
    }

    @Override
    public String getLabel() {
        return getLabelKey();
    }

    public static String getLabelKey() {
        return "info.panel.field.label.mac-address";
    }

    @Override
    public List<Message> getMessages() {
        // A single message whose text is toString, so EMPTY is shown as the unknown text.
        return Collections.singletonList(new Message(getLabel(), toString()));
    }

    public ApCmdU8[] getAddressBytes() {
        // Clones the array so callers cannot swap entries in this address. The ApCmdU8 elements
        // themselves are shared.
        return address.clone();
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for anything that is not a UhfMacAddress.
        return compareAddress((UhfMacAddress) o);
    }
}
