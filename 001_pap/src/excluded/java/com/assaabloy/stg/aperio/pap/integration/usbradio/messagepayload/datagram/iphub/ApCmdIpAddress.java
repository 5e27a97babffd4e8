/*
 * Represents a four-byte address that is built from blank bytes, from bytes given by the caller,
 * or from a payload reader. toBytes writes the bytes in stored order, and toString joins them with
 * dots unless the address is the default. The varargs constructor and getAddress both clone the
 * array, so callers never share the internal array through those paths. Display goes through the
 * label key and a single message holding the dotted text.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageConstants;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdIpAddress")
public class ApCmdIpAddress extends ApCmdDatagram implements Labelled, Encodable {

    private static final long serialVersionUID = 1L;
    public static final int ADDRESS_LENGTH = 4;
    /**
     * Built from a blank array of ADDRESS_LENGTH elements; isDefault compares against it, and
     * toString then shows the unknown text.
     */
    public static final ApCmdIpAddress UNSPECIFIED = new ApCmdIpAddress();

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] address;

    private ApCmdIpAddress() {
        this.address = ApCmdValueUtils.newBlankU8Array(ADDRESS_LENGTH);
    }

    public ApCmdIpAddress(ApCmdU8... address) {
        // Rejects any null element, and then any length other than ADDRESS_LENGTH, before anything
        // is stored.
        Preconditions.requireNonNullElements(address, () -> "Invalid Ip address, null values");
        Preconditions.requireArrayLength(address, ADDRESS_LENGTH, "Ip address");
        // The copy keeps later changes to the caller's array from altering this instance.
        this.address = address.clone();
    }

    public ApCmdIpAddress(ReadAperioCommand responsePayloadReader) {
        // Stores the reader's array as returned, with no clone, and then passes the leftover bytes
        // to traceRemainingBytes.
        this.address = responsePayloadReader.readU8s(ADDRESS_LENGTH);
        responsePayloadReader.traceRemainingBytes(getClass());
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(address);
    }

    public ApCmdU8[] getAddress() {
        // Returns a copy, so changing the result leaves this address unchanged.
        return address.clone();
    }

    @Override
    public String toString() {
        if (isDefault()) {
            return MessageConstants.UNKNOWN_TEXT;
        }
        StringBuilder bb = new StringBuilder();
        for (int i = 0; i < address.length; i++) {
            bb.append(address[i]);
            if (i < address.length - 1) {
                bb.append('.');
            }
        }
        return bb.toString();
    }

    @Override
    public boolean isDefault() {
        return UNSPECIFIED.equals(this);
    }

    @Override
    public String getLabel() {
        return getKey();
    }

    public static String getKey() {
        return "command.ip.hub.ip.address";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(new Message(getLabel(), toString()));
    }
}
