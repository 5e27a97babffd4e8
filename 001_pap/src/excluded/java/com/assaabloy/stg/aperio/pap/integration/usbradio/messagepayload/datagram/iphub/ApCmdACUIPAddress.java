/*
 * Holds an address and 16-bit port pair, built directly or decoded from a response payload, and
 * encodes it back as the address bytes followed by the port. The reading constructor takes the
 * address first and then the port, and toBytes writes them in the same order, so the two must
 * change together. For display it gives one label key and two messages, one for the address and
 * one for the port.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

@XStreamAlias("ApCmdACUIPAddress")
public class ApCmdACUIPAddress extends ApCmdDatagram implements Labelled, Encodable {
    private static final long serialVersionUID = -7906810027074429565L;

    /**
     * Reference value for isDefault: the unspecified address with port zero.
     */
    public static final ApCmdACUIPAddress DEFAULT = new ApCmdACUIPAddress(ApCmdIpAddress.UNSPECIFIED, ApCmdU16.ZERO);

    private final ApCmdIpAddress ipAddress;
    private final ApCmdU16 port;

    public ApCmdACUIPAddress(ApCmdIpAddress ipAddress, ApCmdU16 port) {
        this.ipAddress = ipAddress;
        this.port = port;
    }

    /**
     * Reads exactly ADDRESS_LENGTH (4) bytes and then one U16. traceRemainingBytes is called only
     * after both reads, so it is handed only what follows the port.
     */
    public ApCmdACUIPAddress(ReadAperioCommand responsePayloadReader) {
        this.ipAddress = new ApCmdIpAddress(
                responsePayloadReader.readU8s(ApCmdIpAddress.ADDRESS_LENGTH));
        this.port = responsePayloadReader.readU16();
        responsePayloadReader.traceRemainingBytes(getClass());
    }

    @Override
    public ApCmdPayload toBytes() {
        // The address goes first and the port is appended after it, matching the order the reading
        // constructor expects.
        return ApCmdPayload.fromValues(ipAddress).appendValues(port);
    }

    public ApCmdIpAddress getIpAddress() {
        return ipAddress;
    }

    public ApCmdU16 getPort() {
        return port;
    }

    @Override
    public String getLabel() {
        return getKey();
    }

    public static String getKey() {
        return "ip.hub.wizard.acu.settings";
    }

    @Override
    public List<Message> getMessages() {
        return Arrays.asList(new Message("ip.hub.info.acu.ip.address", ipAddress),
                new Message("ip.hub.info.acu.port", port));
    }

    @Override
    public boolean isDefault() {
        // True only when the inherited equals finds this equal to DEFAULT.
        return DEFAULT.equals(this);
    }
}
