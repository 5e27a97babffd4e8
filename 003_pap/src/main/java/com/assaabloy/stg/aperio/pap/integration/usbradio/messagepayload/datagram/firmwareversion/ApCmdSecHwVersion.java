/*
 * Parses a secure board's hardware version. The BaseApCmdHwVersion constructor reads the shared
 * fields first, then a 16-bit code is mapped to a GluSecLockBodyType. checkAllIsRead then confirms
 * that no bytes remain, so the read order must match the payload.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdSecHwVersion")
public class ApCmdSecHwVersion extends BaseApCmdHwVersion {

    private final GluSecLockBodyType lockBodyType;

    public ApCmdSecHwVersion(final ReadAperioCommand readAperioCommand) throws ServiceException {
        super(readAperioCommand);
        lockBodyType = GluSecLockBodyType.getGluSecLockBodyTypeByCode(readAperioCommand.readU16());
        readAperioCommand.checkAllIsRead(getClass());
    }

    public GluSecLockBodyType getLockBodyType() {
        return lockBodyType;
    }
}
