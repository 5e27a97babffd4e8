/*
 * Holds an Ethernet MAC address of six U8 values, read from a ReadAperioCommand and turned back
 * into a command payload by toApCmd. The array is serialized with ApCmdU8ArrayConverter, and
 * unlike its neighbours in this package the class has no GUI presentation and no unknown constant.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/**
 * This class provides APCMD IP Hub Settings commands for manipulation with XML
 */
public class ApCmdEthMacAddress extends ApCmd implements ApCmdDataType {

    public static final int APPAR_ETH_MAC_ADDRESS_LENGTH = 6;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private ApCmdU8[] ethernetMacAddress = new ApCmdU8[0];

    /**
     * Reads six U8 values and then checks that the whole payload was consumed, so the empty
     * initial array is replaced before the constructor returns.
     */
    public ApCmdEthMacAddress(ReadAperioCommand readAperioCommand) throws ServiceException {
        ethernetMacAddress = readAperioCommand.readToU8Array(APPAR_ETH_MAC_ADDRESS_LENGTH);
        readAperioCommand.checkAllIsRead(getClass());

    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(ethernetMacAddress);
    }
}
