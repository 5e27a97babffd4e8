package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Collections;
import java.util.List;

/**
 * Six-byte BLE MAC address, shown as colon-separated bytes.
 */
@XStreamAlias("BleMacAddress")
public class ApCmdBleMacAddress extends ApCmdDatagram implements MessageGroup, Encodable {

    /**
     * Every byte is ApCmdU8.UNKNOWN, so EMPTY can be told apart from an all-zero address.
     */
    public static final ApCmdBleMacAddress EMPTY = new ApCmdBleMacAddress();

    public static final int MAC_LENGTH = 6;

    private static final long serialVersionUID = -3932626366927809358L;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] address;

    private ApCmdBleMacAddress() {

        this(ApCmdU8.UNKNOWN);
    }

    private ApCmdBleMacAddress(ApCmdU8 fill) {

        address = new ApCmdU8[MAC_LENGTH];
        for(int i = 0; i < address.length; i++) {
            address[i] = fill;
        }
    }

    /**
     * Keeps the caller's array as given. Its length is not checked against MAC_LENGTH, and later
     * changes to the array show up here.
     */
    public ApCmdBleMacAddress(ApCmdU8[] address) {
        this.address = address;
    }

    public ApCmdBleMacAddress(ReadAperioCommand parser) {

        // Consumes exactly MAC_LENGTH bytes from the parser.
        this.address = parser.readU8s(MAC_LENGTH);
    }

    @Override
    public ApCmdPayload toBytes() {

        return ApCmdPayload.fromValues().appendDatagramGroups(address);
    }

    @Override
    public String toString() {

        return ApCmdValueFormatter.joinWithSeparator(address, ":");
    }

    @Override
    public boolean isSatisfied() {

        // Always false, so a MAC address never counts as a met condition.
        return false;
    }

    @Override
    public List<Message> getMessages() {

        return Collections.singletonList(new Message("mac-address", toString()));
    }
}
