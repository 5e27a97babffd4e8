/*
 * Holds the network address and port of the ACU as one IP hub setting, convertible to and from the
 * binary command payload and shown in the GUI as a titled list of values. A value is built either
 * directly from its two parts or by reading them from a ReadAperioCommand, IP address first and
 * port second, and toApCmd writes them back in that same order. The UNKNOWN constant, made from
 * the unknown address and the unknown port, is what isUnknown compares against.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

/**
 * This class provides APCMD IP Hub Settings commands for manipulation with XML
 */
@XStreamAlias("ApCmdACUIPAddress")
public class ApCmdACUIPAddress extends ApCmd implements ApCmdDataType, Presentable {


    private final ApCmdIpAddress ipAddress;

    private final ApCmdU16 port;


    public ApCmdACUIPAddress(ApCmdIpAddress ipAddress, ApCmdU16 port) {
        this.ipAddress = ipAddress;
        this.port = port;
    }

    /**
     * Reads exactly four U8 values for the address, then one U16 for the port, and this order has
     * to match toApCmd. The completeness check runs last so that it sees every field already
     * consumed.
     */
    public ApCmdACUIPAddress(ReadAperioCommand readAperioCommand) throws ServiceException {
        this.ipAddress = new ApCmdIpAddress(readAperioCommand.readToU8Array(ApCmdIpAddress.APPAR_IP_ADDRESS_LENGTH));
        this.port = readAperioCommand.readU16();
        readAperioCommand.checkAllIsRead(getClass());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(ipAddress).add(port);
    }

    public ApCmdIpAddress getIpAddress() {
        return ipAddress;
    }

    public ApCmdU16 getPort() {
        return port;
    }

    public static final ApCmdACUIPAddress UNKNOWN = new ApCmdACUIPAddress(ApCmdIpAddress.UNKNOWN,
            ApCmdU16.UNKNOWN);

    @Override
    public String getTitleTranslationKey() {
        return "ip.hub.wizard.acu.settings";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Passes the address and port objects themselves rather than their strings, one pair per
        // field.
        return Arrays.asList(new ValuePair("ip.hub.info.acu.ip.address", ipAddress),
                new ValuePair("ip.hub.info.acu.port", port));
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

}
