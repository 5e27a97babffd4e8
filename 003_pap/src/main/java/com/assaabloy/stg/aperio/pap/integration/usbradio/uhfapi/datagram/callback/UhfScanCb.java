/*
 * Parses one UHF scan callback into either a found hub or the done marker. The done flag comes
 * first; only when it is false do the hub fields follow in fixed order, and the security mode is
 * read only if bytes remain. equals and hashCode compare fields by reflection, leaving out the
 * done flag and the values that change between scan rounds. Scan results can therefore be gathered
 * in a set or map without duplicates.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.datagram.callback;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * UHF scan callback: one communication hub found by a scan, or the done marker that ends the scan.
 * Two reports of the same hub with another signal strength or device count are equal, so a hub
 * seen in several scan rounds is counted once.
 */
public final class UhfScanCb {

    /**
     * These names must match the field names exactly; renaming a field without changing its entry
     * here would bring that field back into equals and hashCode. pairingActive is not excluded, so
     * a hub whose pairing turns on between rounds counts as a different result.
     */
    private static final String[] EXCLUDED_FIELDS = {"done", "channel", "rfStrength", "numberOfDevices"};

    private final ApCmdBoolean done;
    /**
     * Not final, because these fields are set only when the callback is not the done marker. On a
     * done marker, every getter below returns null.
     */
    private ApCmdRfIfcVersion rfifVersion;
    private ApCmdU8 channel;
    private ApCmdU16 panId;
    private ApCmdU16 coordinatorAddress;
    private ApCmdChannelMask apCmdChannelMask;
    private ApCmdBoolean pairingActive;
    private ApCmdU8 numberOfDevices;
    private ApCmdU8 rfStrength;
    private ApCmdSecurityMode securityMode;

    public UhfScanCb(ReadAperioCommand readAperioCommand) throws ServiceException {
        done = readAperioCommand.readBoolean();
        if (!isDone()) {
            // Reads its own bytes from the same reader, so its place in this sequence fixes where
            // the channel byte starts.
            rfifVersion = new ApCmdRfIfcVersion(readAperioCommand);
            channel = readAperioCommand.readU8();
            panId = readAperioCommand.readU16();
            coordinatorAddress = readAperioCommand.readU16();
            apCmdChannelMask = new ApCmdChannelMask(readAperioCommand);
            pairingActive = readAperioCommand.readBoolean();
            numberOfDevices = readAperioCommand.readU8();
            rfStrength = readAperioCommand.readU8();
            // Older hubs don't send their security mode.
            securityMode = readAperioCommand.existsMoreToRead()
                    ? ApCmdSecurityMode.valueOf(readAperioCommand.readU8()) : ApCmdSecurityMode.UNKNOWN;
        }
    }

    public boolean isDone() {
        return done.isTrue();
    }

    public ApCmdRfIfcVersion getRfifVersion() {
        return rfifVersion;
    }

    public ApCmdU8 getChannel() {
        return channel;
    }

    public ApCmdU16 getPanId() {
        return panId;
    }

    public ApCmdU16 getCoordinatorAddress() {
        return coordinatorAddress;
    }

    public ApCmdChannelMask getApCmdChannelMask() {
        return apCmdChannelMask;
    }

    public ApCmdBoolean getPairingActive() {
        return pairingActive;
    }

    public ApCmdU8 getNumberOfDevices() {
        return numberOfDevices;
    }

    public ApCmdU8 getRfStrength() {
        return rfStrength;
    }

    public ApCmdSecurityMode getSecurityMode() {
        return securityMode;
    }

    @Override
    public boolean equals(Object obj) {
        // A done marker leaves all the compared fields null. Two done markers are therefore equal
        // to each other, while a found hub with those fields set is equal to neither.
        return EqualsBuilder.reflectionEquals(this, obj, EXCLUDED_FIELDS);
    }

    @Override
    public int hashCode() {
        // Uses the same excluded fields as equals, so equal results share a hash code and dedupe
        // in hash-based collections.
        return HashCodeBuilder.reflectionHashCode(this, EXCLUDED_FIELDS);
    }
}
