/*
 * Stores a network mask as a four-octet IP value. It inherits parsing, encoding and dotted
 * formatting from ApCmdIpAddress and changes only the display key and the default instance checked
 * by isDefault.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdNetworkMask")
public class ApCmdNetworkMask extends ApCmdIpAddress {

    private static final long serialVersionUID = 1L;
    /**
     * Copies UNSPECIFIED's octets through getOctets, so the default mask passes the same null and
     * length checks as any other.
     */
    public static final ApCmdNetworkMask DEFAULT = new ApCmdNetworkMask(UNSPECIFIED.getOctets());

    public ApCmdNetworkMask(ApCmdU8... address) {
        super(address);
    }

    public ApCmdNetworkMask(ReadAperioCommand readCommand) {
        super(readCommand);
    }

    @Override
    public String getName() {
        return key();
    }

    public static String key() {
        return "ip.hub.info.network.mask";
    }

    @Override
    public boolean isDefault() {
        // The inherited toString relies on this, so a mask equal to DEFAULT prints as not set.
        return DEFAULT.equals(this);
    }
}
