/*
 * Decodes one associated-device record from a command reader in a fixed order: MAC address, 16-bit
 * short address, capability byte and association status byte. Fields whose presence depends on the
 * com hub's RF interface version come after those. Optional fields that are not read get defaults,
 * and the reader is checked only after the last read. toApCmd encodes all seven fields in the same
 * order, turning the bit sets back into codes. NULL_ASSOCIATED_DEVICE_INFO is a shared placeholder
 * with an unassigned address, unknown values and empty sets.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ApCmdAssociatedDeviceInfo extends ApCmd implements ApCmdDataType {
    public static final ApCmdAssociatedDeviceInfo NULL_ASSOCIATED_DEVICE_INFO = new ApCmdAssociatedDeviceInfo();
    private final UhfMacAddress macAddress;
    private final ApCmdAddr shortAddr;
    private final Set<ApCmdCapability> deviceCapabilities;
    private final ApCmdAssocStatus associationType;
    private final Set<ApCmdStatusBits> statusBits;
    private final ApCmdRfIfcVersion rfifVersion;
    private final ApCmdU8 eacAddress;

    /**
     * Used only to build NULL_ASSOCIATED_DEVICE_INFO. Its sets are empty HashSets, and
     * getStatusBits hands out only a read-only view of them.
     */
    private ApCmdAssociatedDeviceInfo() {
        this.shortAddr = ApCmdAddr.UNASSIGNED;
        this.macAddress = UhfMacAddress.UNKNOWN;
        this.deviceCapabilities = new HashSet<ApCmdCapability>();
        this.associationType = ApCmdAssocStatus.UNKNOWN;
        this.statusBits = new HashSet<ApCmdStatusBits>();
        this.rfifVersion = ApCmdRfIfcVersion.UNKNOWN;
        this.eacAddress = ApCmdU8.UNKNOWN;
    }

    public ApCmdAssociatedDeviceInfo(final ReadAperioCommand readAperioCommand, ApCmdRfIfcVersion comHubRfIfcVersion) throws ServiceException {
        super();
        this.macAddress = new UhfMacAddress(readAperioCommand);
        this.shortAddr = new ApCmdAddr(readAperioCommand.readU16());
        // BitHash over all ApCmdCapability values turns the single capability byte into a set of
        // capabilities.
        this.deviceCapabilities = new BitHash<ApCmdCapability>(ApCmdCapability.values()).parseBits(readAperioCommand.readU8());
        this.associationType = ApCmdAssocStatus.valueOf(readAperioCommand.readU8());
        // These three reads must stay in this order. Each helper reads only when the hub's version
        // allows it, so a hub version compatible with neither test reads nothing after the
        // association byte, and the final check sees the record end there.
        this.statusBits = getApCmdStatusBitsFromReadAperioCommand(readAperioCommand, comHubRfIfcVersion);
        this.rfifVersion = getRfifVersionFromReadAperioCommand(readAperioCommand, comHubRfIfcVersion);
        this.eacAddress = this.getApCmdEacAddressFromReadAperioCommand(readAperioCommand, comHubRfIfcVersion);
        readAperioCommand.checkAllIsRead(this.getClass());
    }

    private Set<ApCmdStatusBits> getApCmdStatusBitsFromReadAperioCommand(ReadAperioCommand readAperioCommand, ApCmdRfIfcVersion comHubRfIfcVersion) throws ServiceException {
        if(comHubRfIfcVersion.isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_ADDITIONAL_PRE_PAIRED_MAC)) {
            return ApCmdStatusBits.parseBits(readAperioCommand.readU8());
        } else {
            // Parsing ApCmdU8.ZERO gives the set for a status byte with no bits, without touching
            // the reader.
            return ApCmdStatusBits.parseBits(ApCmdU8.ZERO);
        }
    }

    private ApCmdRfIfcVersion getRfifVersionFromReadAperioCommand(ReadAperioCommand readAperioCommand, ApCmdRfIfcVersion comHubRfIfcVersion) throws ServiceException {
        if(comHubRfIfcVersion.isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_GLU_RFIF_VER)) {
            return new ApCmdRfIfcVersion(readAperioCommand);

        } else {
            return ApCmdRfIfcVersion.UNKNOWN;
        }
    }

    private ApCmdU8 getApCmdEacAddressFromReadAperioCommand(ReadAperioCommand readAperioCommand, ApCmdRfIfcVersion comHubRfIfcVersion) throws ServiceException {
        // Uses the same version test as getRfifVersionFromReadAperioCommand. The EAC byte is
        // therefore read only right after a version was read, and the two default together.
        if(comHubRfIfcVersion.isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_GLU_RFIF_VER)) {
            return readAperioCommand.readU8();
        } else {
            return ApCmdU8.UNKNOWN;
        }
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Capabilities and status bits are converted back to codes with parseCode. The RF
        // interface version is written as the original byte from getOriginalVersionU8.
        return ConvertToApCmd.create(this.macAddress, this.shortAddr, ApCmdCapability.parseCode(this.deviceCapabilities), this.associationType, ApCmdStatusBits.parseCode(this.statusBits), this.rfifVersion.getOriginalVersionU8(), this.eacAddress);
    }

    /**
     * Only a permanent association counts as a lock; NONE, TEMPORARY and UNKNOWN all give false.
     */
    public boolean isLock() {
        return this.associationType == ApCmdAssocStatus.AP_CMD_ASSOC_STATUS_PERMANENT;
    }

    public ApCmdAddr getShortAddr() {
        return this.shortAddr;
    }

    public UhfMacAddress getMacAddress() {
        return this.macAddress;
    }

    ApCmdAssocStatus getAssociationType() {
        return this.associationType;
    }

    /**
     * Callers get a read-only view backed by the internal set, so they cannot add or remove bits.
     */
    public Set<ApCmdStatusBits> getStatusBits() {
        return Collections.unmodifiableSet(this.statusBits);
    }

    public ApCmdRfIfcVersion getRfifVersion() {
        return this.rfifVersion;
    }

    public ApCmdU8 getEacAddress() {
        return this.eacAddress;
    }
}
