/*
 * Holds a six-byte BLE MAC address as an array of unsigned bytes, either read from a parser or
 * supplied directly. toApCmd converts it back byte by byte, and toString shows it as
 * colon-separated hex. EMPTY fills all six positions with ApCmdU8.UNKNOWN.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Collections;
import java.util.List;

@XStreamAlias("BleMacAddress")
public class ApCmdBleMacAddress extends ApCmd implements ValuePairProvider, ApCmdDataType {

    public static final ApCmdBleMacAddress EMPTY = new ApCmdBleMacAddress();

    public static final int MAC_LENGTH = 6;

    private static final long serialVersionUID = -3932626366927809358L;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] address;

    private ApCmdBleMacAddress() {

        this(ApCmdU8.UNKNOWN);
    }

    /**
     * Puts the same fill instance into each of the MAC_LENGTH slots.
     */
    private ApCmdBleMacAddress(ApCmdU8 fill) {

        address = new ApCmdU8[MAC_LENGTH];
        for(int i = 0; i < address.length; i++) {
            address[i] = fill;
        }
    }

    public ApCmdBleMacAddress(ApCmdU8[] address) {
        // Keeps the caller's array reference without copying it or checking its length, so later
        // changes to that array show up here.
        this.address = address;
    }

    public ApCmdBleMacAddress(ReadAperioCommand parser) throws ServiceException{

        // Consumes exactly MAC_LENGTH bytes from the parser.
        this.address = parser.readToU8Array(MAC_LENGTH);
    }

    @Override
    public ConvertToApCmd toApCmd() {

        return ConvertToApCmd.create().addArrays(address);
    }

    @Override
    public String toString() {

        return ApCmdHelper.toHex(address, ":");
    }

    @Override
    public boolean isUnknown() {

        // Always false, even for EMPTY with its unknown bytes.
        return false;
    }

    @Override
    public List<ValuePair> getValuePairs() {

        // Returns one pair labelled mac-address that carries the colon-separated hex from
        // toString.
        return Collections.singletonList(new ValuePair("mac-address", toString()));
    }
}
