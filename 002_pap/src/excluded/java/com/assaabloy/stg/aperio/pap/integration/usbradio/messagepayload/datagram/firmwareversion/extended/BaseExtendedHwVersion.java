/*
 * Shared base for extended hardware version datagrams, holding the BOM version, PCB serial number,
 * PCB identity and PCB version. Its fields are either read from a ReadAperioCommand in a fixed
 * order, after which subclasses continue reading, or supplied directly. The identity code is
 * stored both raw and as a PcbIdentity, and the PCB version value is split into major and minor
 * parts when asked for.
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
    /**
     * Kept alongside pcbIdentity because fromCode turns every unmatched code into UNDEFINED; the
     * raw value still shows in toString the number that was actually received.
     */
    private final ApCmdU16 rawPcbIdentity;
    private final PcbIdentity pcbIdentity;
    private final ApCmdU8 pcbVersion;

    public BaseExtendedHwVersion(final ReadAperioCommand preader) {
        // The read order is fixed as BOM version, serial, identity, then PCB version; changing it
        // shifts every later field, including those read by subclasses.
        this.bomVersion = preader.readU8();
        this.pcbSerialNumber = preader.readU32();
        this.rawPcbIdentity = preader.readU16();
        this.pcbIdentity = PcbIdentity.fromCode(rawPcbIdentity);
        this.pcbVersion = preader.readU8();
    }

    public BaseExtendedHwVersion(final ApCmdU8 bom_version,
                                  final ApCmdU32 pcb_serial_number,
                                  final PcbIdentity pcbIdentity,
                                  final ApCmdU8 pcb_version) {
        this.bomVersion = bom_version;
        this.pcbSerialNumber = pcb_serial_number;
        // Here the raw code is derived from the enum, so the raw and mapped identity always agree;
        // for UNDEFINED the raw code is 0xFFFF.
        this.rawPcbIdentity = pcbIdentity.getCode();
        this.pcbIdentity = pcbIdentity;
        this.pcbVersion = pcb_version;
    }

    public ApCmdU8 getBomVersion() {
        return bomVersion;
    }

    public ApCmdU32 getPcbSerialNumber() {
        return pcbSerialNumber;
    }

    public PcbIdentity getPcbIdentity() {
        return pcbIdentity;
    }

    /**
     * Major and minor both come from the same pcbVersion value, through getUpperBits and
     * getLowNibble respectively.
     */
    public int getPcbVersionMajor() {
        return pcbVersion.getUpperBits();
    }

    public int getPcbVersionMinor() {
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
