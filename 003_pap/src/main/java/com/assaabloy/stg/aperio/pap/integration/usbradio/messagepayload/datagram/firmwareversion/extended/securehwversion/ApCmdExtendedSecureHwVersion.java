/*
 * Decodes the extended secure hardware version reply: the base class is handed the reader first,
 * then one 16-bit value is read and turned into a LockBodyType that the getter exposes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.BaseExtendedHwVersion;

public class ApCmdExtendedSecureHwVersion extends BaseExtendedHwVersion {
    private final LockBodyType lockBodyType;

    public ApCmdExtendedSecureHwVersion(ReadAperioCommand readAperioCommand) throws ServiceException {
        super(readAperioCommand);
        // Java runs the superclass constructor first, so this read takes the U16 that follows
        // whatever the base class consumed from the same reader.
        lockBodyType = LockBodyType.fromCode(readAperioCommand.readU16().toInt());
    }

    public LockBodyType getLockBodyType() {
        return lockBodyType;
    }

}
