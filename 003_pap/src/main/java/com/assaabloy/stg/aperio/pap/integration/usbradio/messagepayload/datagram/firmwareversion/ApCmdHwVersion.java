/*
 * Represents a main hardware version record: the base fields (reserved1, PCB serial number, PCB id
 * and PCB version) plus two trailing reserved bytes. It can be read from a ReadAperioCommand or
 * built from parts to be written back. toApCmd serialises it again, and Presentable shows it as a
 * title key plus one labelled value per field.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

/**
 * APCMD_HW_VERSION
 *
 */
@XStreamAlias("ApCmdHwVersion")
public class ApCmdHwVersion extends BaseApCmdHwVersion implements ApCmdDataType, Presentable
{
    private static final String MAIN_HARDWARE_VERSION = "main.hardware.version";

    private final ApCmdU8 reserved2;
    private final ApCmdU8 reserved3;

    public ApCmdHwVersion(ReadAperioCommand readAperioCommand) throws ServiceException
    {
        // The base constructor consumes its fields first, and reserved2 and reserved3 follow them
        // in the payload. checkAllIsRead comes after both reads so that it accounts for the whole
        // record.
        super(readAperioCommand);
        this.reserved2 = readAperioCommand.readU8();
        this.reserved3 = readAperioCommand.readU8();
        readAperioCommand.checkAllIsRead(this.getClass());
    }

    /**
     * A hardware version to write back, e.g. the read one with another PCB id.
     */
    public ApCmdHwVersion(ApCmdU8 reserved1, ApCmdU32 pcbSerialNo, ApCmdPcbId pcbId, ApCmdU8 pcbVersion, ApCmdU8 reserved2, ApCmdU8 reserved3)
    {
        super(reserved1, pcbSerialNo, pcbId, pcbVersion);
        this.reserved2 = reserved2;
        this.reserved3 = reserved3;
    }

    public ApCmdU8 getReserved2()
    {
        return reserved2;
    }

    public ApCmdU8 getReserved3()
    {
        return reserved3;
    }

    /**
     * Same field order as the reading constructor.
     */
    @Override
    public ConvertToApCmd toApCmd()
    {
        // pcbId contributes only its code. The reserved bytes are passed through as stored, so a
        // record copied from a read one keeps them.
        return ConvertToApCmd.create(getReserved1(), getPcbSerialNo(), getPcbId().getCode(), getPcbVersion(), reserved2, reserved3);
    }

    @Override
    public String getTitleTranslationKey()
    {
        return MAIN_HARDWARE_VERSION;
    }

    @Override
    public List<ValuePair> getValuePairs()
    {
        // Each label is MAIN_HARDWARE_VERSION plus a field suffix, for example
        // main.hardware.version.pcbSerialNo. Arrays.asList returns a fixed-size list, so callers
        // cannot add or remove entries.
        return Arrays.asList(
            new ValuePair(MAIN_HARDWARE_VERSION + ".reserved1", getReserved1()),
            new ValuePair(MAIN_HARDWARE_VERSION + ".pcbSerialNo", getPcbSerialNo()),
            new ValuePair(MAIN_HARDWARE_VERSION + ".pcbId", getPcbId()),
            new ValuePair(MAIN_HARDWARE_VERSION + ".pcbVersion", getPcbVersion()),
            new ValuePair(MAIN_HARDWARE_VERSION + ".reserved2", reserved2),
            new ValuePair(MAIN_HARDWARE_VERSION + ".reserved3", reserved3));
    }

    @Override
    public boolean isUnknown()
    {
        // A hardware version is never reported as unknown, and this class has no sentinel to
        // compare against.
        return false;
    }
}
