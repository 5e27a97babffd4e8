/*
 * Represents the default gateway as a four-byte IP address, reusing the parsing, encoding and
 * dot-separated formatting of ApCmdIpAddress and changing only its title key and its unknown
 * marker.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class provides APCMD IP Hub Settings commands for manipulation with XML
 */
@XStreamAlias("ApCmdDefaultGateway")
public class ApCmdDefaultGateway extends ApCmdIpAddress {

    public ApCmdDefaultGateway(ApCmdU8... ipAddress) {
        super(ipAddress);
    }

    public ApCmdDefaultGateway(ReadAperioCommand readAperioCommand) throws ServiceException {
        super(readAperioCommand);
    }

    /**
     * Takes a copy of the base UNKNOWN address through getAddress, so this constant owns its own
     * array, and isUnknown below compares against it instead of the base constant.
     */
    public static final ApCmdDefaultGateway UNKNOWN = new ApCmdDefaultGateway(ApCmdIpAddress.UNKNOWN.getAddress());

    @Override
    public String getTitleTranslationKey() {
        return "ip.hub.info.default.gateway";
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

}
