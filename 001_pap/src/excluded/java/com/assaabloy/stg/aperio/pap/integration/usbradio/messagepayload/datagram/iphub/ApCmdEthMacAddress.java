/*
 * Holds an Ethernet MAC address of MAC_LENGTH bytes decoded from a response payload, and renders
 * it for display. The private no-argument constructor leaves the array empty and backs the
 * UNSPECIFIED constant. toString checks isDefault first and returns the unknown text for that
 * case. Otherwise it formats the bytes, and getMessages wraps the resulting string under the label
 * key.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageConstants;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdEthMacAddress")
public class ApCmdEthMacAddress extends ApCmdDatagram implements Labelled, Encodable {

    public static final int MAC_LENGTH = 6;
    public static final ApCmdEthMacAddress UNSPECIFIED = new ApCmdEthMacAddress();
    private static final long serialVersionUID = 9191288042829813304L;

    /**
     * Starts as an empty array and is replaced only by the reading constructor, so UNSPECIFIED
     * holds zero bytes; the converter handles the array when XStream persists it.
     */
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private ApCmdU8[] ethernetMacAddress = new ApCmdU8[0];

    public ApCmdEthMacAddress(ReadAperioCommand responsePayloadReader) {
        // Takes MAC_LENGTH bytes, then passes what is left to traceRemainingBytes.
        this.ethernetMacAddress = responsePayloadReader.readU8s(MAC_LENGTH);
        responsePayloadReader.traceRemainingBytes(getClass());
    }

    private ApCmdEthMacAddress() {
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(ethernetMacAddress);
    }

    @Override
    public String getLabel() {
        return "ip.hub.ethernet.mac.address";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(new Message(getLabel(), toString()));
    }

    @Override
    public String toString() {
        if (isDefault()) {
            return MessageConstants.UNKNOWN_TEXT;
        }
        // Colon-separated upper-case hex bytes
        StringBuilder sb = new StringBuilder();
        // %02X pads each byte to two upper-case hex digits, so a byte of 10 becomes "0A". The
        // colon is skipped after the last byte, so six bytes give five separators, for example
        // "0A:1B:2C:3D:4E:5F".
        for (int i = 0; i < ethernetMacAddress.length; i++) {
            sb.append(String.format("%02X", ethernetMacAddress[i].longValue()));
            if (i < ethernetMacAddress.length - 1) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

    @Override
    public boolean isDefault() {
        // Compares against UNSPECIFIED with the inherited equals, so only an instance matching its
        // empty array counts as default.
        return UNSPECIFIED.equals(this);
    }
}
