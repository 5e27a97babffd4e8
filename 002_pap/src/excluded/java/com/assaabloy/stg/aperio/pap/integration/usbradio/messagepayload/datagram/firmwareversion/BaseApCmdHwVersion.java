/*
 * Base for hardware version payloads. The reading constructor consumes a reserved byte, a 32-bit
 * PCB serial, a PCB id byte and a PCB version byte in that order, and subclasses read their own
 * fields after calling it. The PCB id is kept both as the raw byte and mapped to FirmwareImage.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public abstract class BaseApCmdHwVersion extends ApCmdDatagram {
    private final ApCmdU8 reserved1;
    private final ApCmdU32 pcbSerialNo;
    /**
     * Package-private so subclasses in this package can read it. The value constructor sets it to
     * MAX rather than the given id, so it holds a received byte only for read instances.
     */
    final ApCmdU8 rawPcbId;
    private final FirmwareImage pcbId;
    private final ApCmdU8 pcbVersion;

    public BaseApCmdHwVersion(ReadAperioCommand apCmd) {
        reserved1 = apCmd.readU8();
        pcbSerialNo = apCmd.readU32();
        rawPcbId = apCmd.readU8();
        // Must run after rawPcbId is read, because the mapping uses that byte.
        this.pcbId = FirmwareImage.fromId(rawPcbId);
        pcbVersion = apCmd.readU8();
    }

    public BaseApCmdHwVersion(ApCmdU8 reserved1, ApCmdU32 pcbSerialNo, ApCmdU8 pcbId, ApCmdU8 pcbVersion) {
        this.reserved1 = reserved1;
        this.pcbSerialNo = pcbSerialNo;
        rawPcbId = ApCmdU8.MAX;
        this.pcbId = FirmwareImage.fromId(pcbId);
        this.pcbVersion = pcbVersion;
    }

    public int getPcbVersionMajor() {
        return pcbVersion.getUpperBits();
    }

    public int getPcbVersionMinor() {
        // Keeps only the low four bits; for example, 0x21 gives a minor of 1.
        return pcbVersion.getLowNibble();
    }

    public ApCmdU8 getReserved1() {
        return reserved1;
    }

    public ApCmdU32 getPcbSerialNo() {
        return pcbSerialNo;
    }

    public FirmwareImage getPcbId() {
        return pcbId;
    }

    public ApCmdU8 getPcbVersion() {
        return pcbVersion;
    }

    @Override
    public String toString() {
        return "BaseApCmdHwVersion{" +
                "reserved1=" + reserved1 +
                ", pcbSerialNo=" + pcbSerialNo +
                ", rawPcbId=" + rawPcbId +
                ", pcbId=" + pcbId +
                ", pcbVersion=" + pcbVersion +
                '}';
    }
}
