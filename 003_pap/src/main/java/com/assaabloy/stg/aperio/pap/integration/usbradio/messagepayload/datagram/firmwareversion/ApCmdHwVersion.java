package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * APCMD_HW_VERSION
 *
 */
@XStreamAlias("ApCmdHwVersion")
public class ApCmdHwVersion extends BaseApCmdHwVersion
{
    private final ApCmdU8 reserved2;
    private final ApCmdU8 reserved3;

    public ApCmdHwVersion(ReadAperioCommand readAperioCommand) throws ServiceException
    {
        // The base class reads its fields first; the two reserved bytes follow them on the wire
        // and must be read after.
        super(readAperioCommand);
        this.reserved2 = readAperioCommand.readU8();
        this.reserved3 = readAperioCommand.readU8();
        // Rejects trailing bytes beyond the reserved fields.
        readAperioCommand.checkAllIsRead(this.getClass());
    }
}
