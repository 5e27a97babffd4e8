/*
 * Represents the network mask as a four-byte address, taking parsing, encoding and dotted
 * formatting from ApCmdIpAddress and overriding only the title key and the unknown check.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class provides APCMD IP Hub Settings commands for manipulation with XML
 */
@XStreamAlias("ApCmdNetworkMask")
public class ApCmdNetworkMask extends ApCmdIpAddress {


    public ApCmdNetworkMask(ApCmdU8... ipAddress) {
        super(ipAddress);
    }

    public ApCmdNetworkMask(ReadAperioCommand readAperioCommand) throws ServiceException {
        super(readAperioCommand);
    }

    /**
     * Built from a copy of the base unknown address, and isUnknown compares against this constant
     * rather than ApCmdIpAddress.UNKNOWN.
     */
    public static final ApCmdNetworkMask UNKNOWN = new ApCmdNetworkMask(ApCmdIpAddress.UNKNOWN.getAddress());

    @Override
    public String getTitleTranslationKey() {
        return "ip.hub.info.network.mask";
    }
    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

}
