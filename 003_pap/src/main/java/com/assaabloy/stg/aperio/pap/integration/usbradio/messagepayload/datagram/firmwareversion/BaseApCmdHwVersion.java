/*
 * Parses the hardware-version fields shared by concrete subclasses, and exposes the PCB version
 * byte split into major and minor parts. The reading constructor consumes the reserved field,
 * serial number, PCB id and PCB version in a fixed order from the shared reader. Java runs this
 * constructor before any subclass constructor body, so subclasses reading further fields get them
 * after these four.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public abstract class BaseApCmdHwVersion extends ApCmd {

    private final ApCmdU8 reserved1;
    private final ApCmdU32 pcbSerialNo;
    private final ApCmdPcbId pcbId;
    private final ApCmdU8 pcbVersion;

    /**
     * Read order matches the reply layout; swapping two reads would shift every later field,
     * including those read by subclasses.
     */
    public BaseApCmdHwVersion(final ReadAperioCommand readAperioCommand) throws ServiceException {
        this.reserved1 = readAperioCommand.readU8();
        this.pcbSerialNo = readAperioCommand.readU32();
        // The raw id is mapped through ApCmdPcbId.getValueByCode rather than stored as a plain
        // byte.
        this.pcbId = ApCmdPcbId.getValueByCode(readAperioCommand.readU8());
        this.pcbVersion = readAperioCommand.readU8();
    }

    /**
     * Builds an instance from values that are already parsed, without touching a reader.
     */
    protected BaseApCmdHwVersion(ApCmdU8 reserved1, ApCmdU32 pcbSerialNo, ApCmdPcbId pcbId, ApCmdU8 pcbVersion) {
        this.reserved1 = reserved1;
        this.pcbSerialNo = pcbSerialNo;
        this.pcbId = pcbId;
        this.pcbVersion = pcbVersion;
    }

    /**
     * Major and minor both come from the single pcbVersion field: firstNibble gives major and
     * lastNibble gives minor.
     */
    public int getPcbMajorVersion() {
        return pcbVersion.firstNibble();
    }

    public int getPcbMinorVersion() {
        return pcbVersion.lastNibble();
    }

    public ApCmdU8 getReserved1() {
        return reserved1;
    }

    public ApCmdU32 getPcbSerialNo() {
        return pcbSerialNo;
    }

    public ApCmdPcbId getPcbId() {
        return pcbId;
    }

    public ApCmdU8 getPcbVersion() {
        return pcbVersion;
    }
}
