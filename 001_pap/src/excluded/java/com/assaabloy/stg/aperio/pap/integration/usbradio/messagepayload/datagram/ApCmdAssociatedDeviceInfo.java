/*
 * Parses one associated-device record from a parser in a fixed order: MAC address, 16-bit short
 * address, capability bitmask byte and association status byte, then fields whose presence depends
 * on the RF MCU firmware version. Three static helpers decide for each of those fields whether to
 * consume bytes or substitute a default, so the bytes read track the firmware. toBytes writes all
 * seven fields back in the same order, turning the capability and status sets back into masks.
 * EMPTY carries unassigned or unknown defaults in every field.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitMaskSet;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFirmwareFeature.APCMD_VERSION_ADDITIONAL_PRE_PAIRED_MAC;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFirmwareFeature.APCMD_VERSION_GLU_RFIF_VER;

public class ApCmdAssociatedDeviceInfo extends ApCmdDatagram implements Encodable {

    private static final long serialVersionUID = 1L;

    static public final ApCmdAssociatedDeviceInfo EMPTY = new ApCmdAssociatedDeviceInfo();

    private final UhfMacAddress macAddress;
    private final ApCmdAddr shortAddr;
    private final Set<DeviceCapability> deviceCapabilities;
    private final AssociationStatus associationType;
    private final Set<StatusBits> statusBits;
    private final ApCmdRfIfcVersion rfifVersion;
    private final ApCmdU8 eacAddress;

    /**
     * Backs EMPTY: short address UNASSIGNED, an empty MAC, empty sets, and UNKNOWN for association
     * status, RF interface version and EAC address.
     */
    private ApCmdAssociatedDeviceInfo() {

        shortAddr = ApCmdAddr.UNASSIGNED;
        macAddress = UhfMacAddress.EMPTY;
        deviceCapabilities = new HashSet<>();
        associationType = AssociationStatus.UNKNOWN;
        statusBits = new HashSet<>();
        rfifVersion = ApCmdRfIfcVersion.UNKNOWN;
        eacAddress = ApCmdU8.UNKNOWN;
    }

    /**
     * The order of statements is the wire order; moving any read shifts every later field onto the
     * wrong bytes. After the last field, leftover bytes are only traced, not rejected.
     */
    public ApCmdAssociatedDeviceInfo(ReadAperioCommand parser, ApCmdRfIfcVersion rfMcuFirmwareVersion) {

        macAddress = new UhfMacAddress(parser);
        shortAddr = new ApCmdAddr(parser.readU16());
        deviceCapabilities = new BitMaskSet<>(DeviceCapability.values()).findMatching(parser.readU8());
        associationType = AssociationStatus.fromCode(parser.readU8());
        statusBits = parseStatusBits(parser, rfMcuFirmwareVersion);
        rfifVersion = parseRfIfcVersion(parser, rfMcuFirmwareVersion);
        eacAddress = parseEacAddress(parser, rfMcuFirmwareVersion);
        parser.traceRemainingBytes(this.getClass());
    }

    // Fields below are only present when the firmware version supports them.
    static private Set<StatusBits> parseStatusBits(ReadAperioCommand parser, ApCmdRfIfcVersion rfMcuFirmwareVersion) {
        // Older firmware sends no status byte, so the set is decoded from a zero byte instead of
        // reading from the parser.
        if (rfMcuFirmwareVersion.isCompatibleWith(APCMD_VERSION_ADDITIONAL_PRE_PAIRED_MAC))
            return StatusBits.fromCode(parser.readU8());
        else
            return StatusBits.fromCode(ApCmdU8.ZERO);
    }

    static private ApCmdRfIfcVersion parseRfIfcVersion(ReadAperioCommand parser, ApCmdRfIfcVersion rfMcuFirmwareVersion) {
        // The RF interface version and the EAC address share the same feature gate, so firmware
        // with GLU_RFIF_VER support sends both and older firmware sends neither.
        if (rfMcuFirmwareVersion.isCompatibleWith(APCMD_VERSION_GLU_RFIF_VER))
            return new ApCmdRfIfcVersion(parser);
        else
            return ApCmdRfIfcVersion.UNKNOWN;
    }

    static private ApCmdU8 parseEacAddress(ReadAperioCommand parser, ApCmdRfIfcVersion rfMcuFirmwareVersion) {
        if (rfMcuFirmwareVersion.isCompatibleWith(APCMD_VERSION_GLU_RFIF_VER))
            return parser.readU8();
        else
            return ApCmdU8.UNKNOWN;
    }

    @Override
    public ApCmdPayload toBytes() {

        return ApCmdPayload.fromEncodables(
        macAddress,
        shortAddr,
        DeviceCapability.toBitMask(deviceCapabilities),
        associationType,
        StatusBits.combine(statusBits),
        rfifVersion,
        eacAddress);
    }

    public boolean isPermanent() {

        // True only for the permanent association status; any other status, including UNKNOWN,
        // gives false.
        return associationType == AssociationStatus.AP_CMD_ASSOC_STATUS_PERMANENT;
    }

    public ApCmdAddr getShortAddr() {

        return shortAddr;
    }

    public UhfMacAddress getMacAddress() {

        return macAddress;
    }

    AssociationStatus getAssociationType() {

        return associationType;
    }

    public Set<StatusBits> getStatusBits() {

        // Returns a read-only view, so callers cannot change this record's status set through it.
        return Collections.unmodifiableSet(statusBits);
    }

    public ApCmdRfIfcVersion getRfifVersion() {
        return rfifVersion;
    }

    public ApCmdU8 getEacAddress() {
        return eacAddress;
    }
}
