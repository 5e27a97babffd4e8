package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

/*
* Base class for the "hardware version" datagram: a reserved byte, the PCB serial number,
* the PCB id and the PCB version.
*/
public abstract class BaseApCmdHwVersion extends ApCmdDatagram {

    // reserved byte
    private final ApCmdU8 reserved1;

    // PCB serial number
    private final ApCmdU32 pcbSerialNo;

    // raw PCB type byte
    final ApCmdU8 rawPcbId;
    // PCB id decoded from the raw PCB type byte
    private final PcbId pcbId;

    /*
    U8 pcb version, eg 0x10 might indicate v1.0, and 0x21 would be v2.1.
    The uppermost/leftmost nibble would then be major version, while the lowest nibble would be minor version.
    For convenience, we provide the access methods getPcbVersionMajor() and getPcbVersionMinor() for this.
     */
    private final ApCmdU8 pcbVersion;


    /**
     * Fields are read in wire order: reserved byte, 32-bit serial, PCB type byte, then version
     * byte. Reordering these reads shifts every later field.
     */
    public BaseApCmdHwVersion(ReadAperioCommand aperioReaderCommand) {
        reserved1 = aperioReaderCommand.readU8();
        pcbSerialNo = aperioReaderCommand.readU32();
        rawPcbId = aperioReaderCommand.readU8();

        // The PCB id is decoded from the raw byte before the version is read. The raw byte is kept
        // as well, so toString still shows values the decoder may not map.
        pcbId = PcbId.fromValue(rawPcbId);
        pcbVersion = aperioReaderCommand.readU8();

    }

    /**
     * Builds the datagram from values rather than from a reader. rawPcbId is then always
     * ApCmdU8.DEFAULT, not pcbId8, so only the decoded pcbId reflects the argument.
     */
    public BaseApCmdHwVersion(ApCmdU8 reserved1, ApCmdU32 pcbSerialNo, ApCmdU8 pcbId8, ApCmdU8 pcbVersion) {
        this.reserved1 = reserved1;
        this.pcbSerialNo = pcbSerialNo;
        this.rawPcbId = ApCmdU8.DEFAULT;
        this.pcbId = PcbId.fromValue(pcbId8);
        this.pcbVersion = pcbVersion;
    }


    /**
     * The major version is the high nibble, e.g. 0x21 gives 2.
     */
    public int getPcbVersionMajor() {
        return pcbVersion.getUpperBits();
    }

    /**
     * The minor version is the low nibble, e.g. 0x21 gives 1.
     */
    public int getPcbVersionMinor() {
        return pcbVersion.getLowNibble();
    }

    public ApCmdU8 getReserved1() {
        return reserved1;
    }

    public ApCmdU32 getPcbSerialNo() {
        return pcbSerialNo;
    }

    public PcbId getPcbId() {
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
