/*
 * Decodes one UHF scan callback. It starts with a done flag. When the scan is not done, one
 * network's details follow: ApCmdRfIfcVersion, channel, panId, coordinator address, channel mask,
 * pairing flag, device count, rfStrength and security mode. A done callback carries only the flag.
 * equals and hashCode use reflection and skip the fields in EXCLUDED_FIELDS, so two reports that
 * differ only in those fields compare equal.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.response.callback;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.tinylog.Logger;

public final class UhfScanCallback {
    private final ApCmdBoolean done;

    /**
     * Null when done is true, like every field below, because the constructor reads none of them
     * then.
     */
    private ApCmdRfIfcVersion rfifVersion;
    private ApCmdU8 channel;
    private ApCmdU16 panId;
    private ApCmdU16 coordinatorAddress;
    private ApCmdChannelMask apCmdChannelMask;
    private ApCmdBoolean pairingActive;

    private ApCmdU8 numberOfDevices;
    private ApCmdU8 rfStrength;
    private SecurityMode securityMode;


    /**
     * Matched by field name through reflection, so renaming any of these fields silently makes it
     * count in equals and hashCode again.
     */
    private static final String[] EXCLUDED_FIELDS = {"done", "channel", "rfStrength", "numberOfDevices"};

    public UhfScanCallback(final ReadAperioCommand cmd) {
        done = cmd.readBoolean();
        // The reads below follow the callback's byte layout. Reordering them shifts every later
        // field.
        if(!isDone()) {
            rfifVersion = new ApCmdRfIfcVersion(cmd);
            channel = cmd.readU8();
            panId = cmd.readU16();
            coordinatorAddress = cmd.readU16();
            apCmdChannelMask = new ApCmdChannelMask(cmd);
            pairingActive = cmd.readBoolean();

            numberOfDevices = cmd.readU8();
            rfStrength = cmd.readU8();

            // The security mode byte is the last field. If reading or mapping it throws
            // IllegalArgumentException or ServiceException, the callback is still built, with
            // SecurityMode.UNKNOWN, instead of failing.
            try {
                securityMode = SecurityMode.fromCode(cmd.readU8());
            } catch(IllegalArgumentException | ServiceException e) {
                Logger.debug(e, "Unable to parse security mode, could be an old hub.");
                securityMode = SecurityMode.UNKNOWN;
            }

            // Runs only on the not-done path and after the final read, so any field added to the
            // layout must be read before it.
            cmd.checkAllIsRead(getClass());
        }
    }

    public boolean isDone() {
        return done.isTrue();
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

    public ApCmdChannelMask getChannelMask() {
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

    public SecurityMode getSecurityMode() {
        return securityMode;
    }

    public ApCmdRfIfcVersion getRfifVersion() {
        return rfifVersion;
    }

    @Override
    public boolean equals(final Object other) {
        // done is excluded, so two done callbacks compare equal, since all their other fields are
        // null. Two non-done callbacks that differ only in channel, rfStrength or numberOfDevices
        // are also equal.
        return EqualsBuilder.reflectionEquals(this, other, EXCLUDED_FIELDS);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, EXCLUDED_FIELDS);
    }

    @Override
    public String toString() {
        // For a done callback only the flag is printed, since the other fields are null.
        return "UhfScanCallback{" +
                "done=" + done +
                (
                        !isDone() ?
                        ", rfifVersion=" + rfifVersion +
                        ", channel=" + channel +
                                ", panId=" + panId +
                                ", coordinatorAddress=" + coordinatorAddress +
                                ", apCmdChannelMask=" + apCmdChannelMask +
                                ", pairing=" + pairingActive +
                                ", numberOfDevices=" + numberOfDevices +
                                ", rfStrength=" + rfStrength +
                                ", securityMode=" + securityMode +
                        '}' : "}");
    }
}
