/*
 * Audit log entry whose payload starts with a boolean flag. The flag is read as an argument to
 * super, so it is read before the decision and type bytes, and it decides whether credential bytes
 * follow.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class ApCmdAuditLogExtended extends AbstractApCmdAuditLog {

    public ApCmdAuditLogExtended(ReadAperioCommand readAperioCommand, ApCmdTimeStamp timeStamp) throws ServiceException {
        super(readAperioCommand, timeStamp, readAperioCommand.readBoolean());
    }
}
