/*
 * Decodes a device-info record from a command reader in fixed order: a type byte, a reserved byte,
 * a 32-bit serial number and a reserved 32-bit field. It then asks the reader to confirm that
 * everything was consumed. Only the type and serial number are presented. The UNKNOWN singleton
 * stands in when no record is available.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

@XStreamAlias("ApCmdDeviceInfo")
public class ApCmdDeviceInfo implements Presentable
{
    /**
     * Built through the private constructor with every field unknown; isUnknown compares instances
     * against this one object.
     */
    public final static ApCmdDeviceInfo UNKNOWN = new ApCmdDeviceInfo();

    private final ApCmdDeviceType       type;
    @SuppressWarnings("unused")
    private final ApCmdU8               reserved1;
    private final ApCmdU32              serialNumber;
    @SuppressWarnings("unused")
    private final ApCmdU32              reserved2;

    /**
     * Used only to build UNKNOWN.
     */
    private ApCmdDeviceInfo()
    {
        this.type = ApCmdDeviceType.UNDEFINED;
        this.reserved1 = ApCmdU8.UNKNOWN;
        this.serialNumber = ApCmdU32.UNKNOWN;
        this.reserved2 = ApCmdU32.UNKNOWN;
    }

    public ApCmdDeviceInfo(final ReadAperioCommand readAperioCommand) throws ServiceException
    {
        // The type byte is mapped through ApCmdDeviceType, so an unmatched code becomes UNDEFINED
        // instead of failing.
        this.type = ApCmdDeviceType.getApCmdDeviceTypeByCode(readAperioCommand.readU8());
        // The reserved fields are never shown, but they must still be read so that the serial
        // number and the final check see the right position in the payload.
        this.reserved1 = readAperioCommand.readU8();
        this.serialNumber = readAperioCommand.readU32();
        this.reserved2 = readAperioCommand.readU32();

        // Runs only after all four reads, so it checks the reader's position at the end of the
        // record.
        readAperioCommand.checkAllIsRead(getClass());
    }

    public ApCmdDeviceType getType()
    {
        return type;
    }

    public ApCmdU32 getSerialNumber()
    {
        return serialNumber;
    }

    @Override
    public String getTitleTranslationKey()
    {
        return "device-info.text.device-info.title";
    }

    @Override
    public List<ValuePair> getValuePairs()
    {
        // Type and serial are listed in this order; the pair holds the enum object, whose toString
        // is its translated description.
        return Arrays.asList(new ValuePair("device-info.text.version-type", type),
                             new ValuePair("device-info.text.serial-number", serialNumber));
    }

    @Override
    public boolean isUnknown()
    {
        // ApCmdDeviceInfo does not override equals, so this is an identity test. Only UNKNOWN
        // itself counts, not a decoded record whose fields happen to be unknown.
        return UNKNOWN.equals(this);
    }
}
