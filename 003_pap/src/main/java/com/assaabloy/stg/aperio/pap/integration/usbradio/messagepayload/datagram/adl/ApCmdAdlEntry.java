/*
 * Parses one ADL entry from a shared ReadAperioCommand, which ApCmdAdlResponse calls once per
 * entry. The fields are read in wire order: MAC address, 16-bit short address, RF interface
 * version, and one status byte decoded into a set of status flags.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAddr;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;

import java.util.Collections;
import java.util.Set;

public class ApCmdAdlEntry extends ApCmd {

    private final UhfMacAddress macAddress;
    private final ApCmdAddr shortAddress;
    private final ApCmdRfIfcVersion rfifVersion;
    private final Set<ApCmdStatusBits> statusBits;

    /**
     * Each read moves the shared reader forward, so the order of these four statements must match
     * the byte layout. Swapping any two of them would misread this entry and every entry after it.
     */
    public ApCmdAdlEntry(ReadAperioCommand readAperioCommand) throws ServiceException {
        macAddress = new UhfMacAddress(readAperioCommand);
        shortAddress = new ApCmdAddr(readAperioCommand.readU16());
        rfifVersion = new ApCmdRfIfcVersion(readAperioCommand);
        // The single status byte goes through ApCmdStatusBits.parseBits, so several flags can be
        // set at once.
        statusBits = ApCmdStatusBits.parseBits(readAperioCommand.readU8());
    }

    public UhfMacAddress getMacAddress() {
        return macAddress;
    }

    public ApCmdAddr getShortAddress() {
        return shortAddress;
    }

    public ApCmdRfIfcVersion getRfifVersion() {
        return rfifVersion;
    }

    public Set<ApCmdStatusBits> getStatusBits() {
        // Returns a read-only view, so callers can't change the parsed flags.
        return Collections.unmodifiableSet(statusBits);
    }

}
