/*
 * Stores a default gateway address as a four-octet IP value. It reuses all encoding, parsing and
 * formatting from ApCmdIpAddress and changes only the display key and the default instance used by
 * isDefault.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdDefaultGateway")
public class ApCmdDefaultGateway extends ApCmdIpAddress {

    private static final long serialVersionUID = 1L;
    /**
     * getOctets returns a clone, so this goes through the checked varargs constructor and shares
     * no array with UNSPECIFIED.
     */
    public static final ApCmdDefaultGateway DEFAULT = new ApCmdDefaultGateway(UNSPECIFIED.getOctets());

    public ApCmdDefaultGateway(ApCmdU8... address) {
        super(address);
    }

    public ApCmdDefaultGateway(ReadAperioCommand readCommand) {
        super(readCommand);
    }

    @Override
    public String getName() {
        return key();
    }

    public static String key() {
        return "ip.hub.info.default.gateway";
    }

    @Override
    public boolean isDefault() {
        // The inherited toString calls this override, so a gateway equal to DEFAULT prints
        // CommonStrings.NOT_SET.
        return DEFAULT.equals(this);
    }
}
