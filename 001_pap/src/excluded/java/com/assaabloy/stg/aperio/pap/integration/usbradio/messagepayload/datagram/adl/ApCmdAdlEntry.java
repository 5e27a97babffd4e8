/*
 * Decodes one ADL entry from a sequential reader. It reads the MAC address, a 16-bit short
 * address, the RF interface version and an 8-bit status code in that fixed order. When the ADL
 * version is 1 or higher it reads one more byte for the EAC address. All fields are read-only, and
 * the status bits are returned as an unmodifiable view.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.adl;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAddr;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.StatusBits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;

import java.util.Collections;
import java.util.Set;

public class ApCmdAdlEntry extends ApCmdDatagram {

    private final UhfMacAddress macAddress;
    private final ApCmdAddr shortAddress;
    private final ApCmdRfIfcVersion rfifVersion;
    private final Set<StatusBits> statusBits;
    /**
     * Stays BLANK for version 0 entries and when the wire byte equals FILL.
     */
    private ApCmdU8 eacAddress = ApCmdU8.BLANK;

    /**
     * Each read advances the shared reader, so the statements must stay in wire order; moving one
     * would shift every later field.
     */
    public ApCmdAdlEntry(ReadAperioCommand readAperioCommand, long adlVersion) {
        macAddress = new UhfMacAddress(readAperioCommand);
        shortAddress = new ApCmdAddr(readAperioCommand.readU16());
        rfifVersion = new ApCmdRfIfcVersion(readAperioCommand);
        statusBits = StatusBits.fromCode(readAperioCommand.readU8());

        // Support for ADL version 1
        if (adlVersion >= 1) {
        	ApCmdU8 entryEacAddress = readAperioCommand.readU8();
        	// A FILL byte marks an entry without an EAC address, so the BLANK default is kept.
        	if (!entryEacAddress.equals(ApCmdU8.FILL)) {
            	eacAddress = entryEacAddress;
        	}
        }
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

    public Set<StatusBits> getStatusBits() {
        return Collections.unmodifiableSet(statusBits);
    }

    public ApCmdU8 getEacAddress() {
        return eacAddress;
    }

}
