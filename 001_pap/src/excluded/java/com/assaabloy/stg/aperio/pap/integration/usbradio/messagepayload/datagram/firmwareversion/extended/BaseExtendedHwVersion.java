/*
 * Holds the common part of an extended hardware version datagram: the BOM version, the PCB serial
 * number, the PCB identity and the PCB version byte. One constructor parses these from a
 * ReadAperioCommand stream, and the other builds an instance from values that are already known.
 * The identity is stored both as its raw 16-bit code and as an ExtendedDeviceType, and each
 * constructor fills both fields.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public abstract class BaseExtendedHwVersion extends ApCmdDatagram {
    private final ApCmdU8 bomVersion;
    private final ApCmdU32 pcbSerialNumber;
    private final ApCmdU16 rawPcbIdentity;
    private final ExtendedDeviceType pcbIdentity;
    private final ApCmdU8 pcbVersion;

    /**
     * Reads the fields in a fixed order: U8, U32, U16, U8. Subclasses read more fields after this,
     * so reordering these reads would shift every later value.
     */
    public BaseExtendedHwVersion(final ReadAperioCommand readApCmd) {
        bomVersion = readApCmd.readU8();
        pcbSerialNumber = readApCmd.readU32();
        rawPcbIdentity = readApCmd.readU16();
        // The raw code is kept next to the decoded type, so toString still shows the value that
        // was received.
        pcbIdentity = ExtendedDeviceType.fromCode(rawPcbIdentity);
        pcbVersion = readApCmd.readU8();
    }

    /**
     * Derives the raw identity from the given type, so the two identity fields always agree.
     */
    public BaseExtendedHwVersion(ApCmdU8 bomVersion,
                                 ApCmdU32 pcbSerialNumber,
                                 ExtendedDeviceType pcbIdentity,
                                 ApCmdU8 pcbVersion) {
        this.bomVersion = bomVersion;
        this.pcbSerialNumber = pcbSerialNumber;
        this.rawPcbIdentity = pcbIdentity.getCodeU16();
        this.pcbIdentity = pcbIdentity;
        this.pcbVersion = pcbVersion;
    }

    public ApCmdU8 bomVersion() {
        return bomVersion;
    }

    public ApCmdU32 pcbSerialNumber() {
        return pcbSerialNumber;
    }

    public ExtendedDeviceType pcbIdentity() {
        return pcbIdentity;
    }

    /**
     * No accessor returns the whole PCB version byte. Callers get it split into upper bits and low
     * nibble, as computed by ApCmdU8.
     */
    public int getPcbVersionUpperBits() {
        return pcbVersion.getUpperBits();
    }

    public int getPcbVersionLowNibble() {
        return pcbVersion.getLowNibble();
    }

    @Override
    public String toString() {
        return "BaseExtendedHwVersion{" +
            "bomVersion=" + bomVersion +
            ", pcbSerialNumber=" + pcbSerialNumber +
            ", rawPcbIdentity=" + rawPcbIdentity +
            ", pcbIdentity=" + pcbIdentity +
            ", pcbVersion=" + pcbVersion +
            '}';
    }
}
