/*
 * Holds the IP address and port of the ACU as one datagram payload: a four-octet address followed
 * by a 16-bit port. It is built either from values or by reading from a ReadAperioCommand. It is
 * written back in the same field order by toPayload. It is also exposed as two named config
 * properties under one settings key, and it counts as default when it equals the
 * unspecified-address, unknown-port instance.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.util.ConfigProperty;
import com.assaabloy.stg.aperio.pap.util.Describable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.DatagramData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

@XStreamAlias("ApCmdACUIPAddress")
public class ApCmdACUIPAddress extends ApCmdDatagram implements Describable, ApCmdPayload {

    private static final long serialVersionUID = -7906810027074429565L;
    private final ApCmdIpAddress ipAddress;
    private final ApCmdU16 port;
    /**
     * Pairs ApCmdIpAddress.UNSPECIFIED with ApCmdU16.UNKNOWN. isDefault compares against this
     * instance through equals.
     */
    public static final ApCmdACUIPAddress DEFAULT = new ApCmdACUIPAddress(ApCmdIpAddress.UNSPECIFIED, ApCmdU16.UNKNOWN);

    public ApCmdACUIPAddress(ApCmdIpAddress ipAddress, ApCmdU16 port) {
        this.ipAddress = ipAddress;
        this.port = port;
    }

    /**
     * Reads the four octets directly rather than through the ApCmdIpAddress read constructor,
     * because that constructor calls checkAllRead itself and would run before the port is
     * consumed. checkAllRead comes last so it sees both fields read.
     */
    public ApCmdACUIPAddress(ReadAperioCommand readCommand) {
        this.ipAddress = new ApCmdIpAddress(readCommand.readU8Array(ApCmdIpAddress.ADDRESS_LENGTH));
        this.port = readCommand.readU16();
        readCommand.checkAllRead(getClass());
    }

    @Override
    public DatagramData toPayload() {
        // The address bytes come first, then the port, the same order the read constructor
        // consumes them, so a payload read back rebuilds an equal field layout.
        return DatagramData.from(ipAddress).append(port);
    }

    public ApCmdIpAddress getIpAddress() {
        return ipAddress;
    }

    public ApCmdU16 getPort() {
        return port;
    }

    @Override
    public String getName() {
        return key();
    }

    public static String key() {
        return "ip.hub.wizard.acu.settings";
    }

    @Override
    public List<ConfigProperty> getFields() {
        // The property values are the field objects themselves, not their toString text as in the
        // single-field payloads.
        return Arrays.asList(new ConfigProperty("ip.hub.info.acu.ip.address", ipAddress),
                new ConfigProperty("ip.hub.info.acu.port", port));
    }

    @Override
    public boolean isDefault() {
        // Equality is whatever equals the class hierarchy defines, since this class does not
        // override it.
        return DEFAULT.equals(this);
    }
}
