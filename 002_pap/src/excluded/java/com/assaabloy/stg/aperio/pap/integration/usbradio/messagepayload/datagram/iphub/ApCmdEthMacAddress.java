/*
 * Parses a six-octet Ethernet MAC address out of a ReadAperioCommand and serializes it back as a
 * payload. It can only be built from a read command. The octet array goes through
 * ApCmdArrayConverter for XStream storage.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.DatagramData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

public class ApCmdEthMacAddress extends
        ApCmdDatagram implements ApCmdPayload {

    /**
     * The exact number of octets read for one MAC address.
     */
    public static final int MAC_LENGTH = 6;

    private static final long serialVersionUID = 9191288042829813304L;

    @XStreamConverter(value = ApCmdArrayConverter.class)
    private ApCmdU8[] ethernetMacAddress = {};

    public ApCmdEthMacAddress(ReadAperioCommand readCommand) {
        // Reads all six octets, then calls checkAllRead so the command is confirmed fully
        // consumed.
        this.ethernetMacAddress = readCommand.readU8Array(MAC_LENGTH);
        readCommand.checkAllRead(getClass());
    }

    @Override
    public DatagramData toPayload() {
        // Writes the stored octets back in the order they were read.
        return DatagramData.of(this.ethernetMacAddress);
    }
}
