/*
 * Audit log entry whose payload has no credential-present flag. It always passes
 * ApCmdBoolean.TRUE, so the base constructor always parses credential bytes after the decision and
 * type bytes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class ApCmdAuditLog extends AbstractApCmdAuditLog {

    public ApCmdAuditLog(ReadAperioCommand readAperioCommand, ApCmdTimeStamp timeStamp) throws ServiceException {
        super(readAperioCommand, timeStamp, ApCmdBoolean.TRUE);
    }
}
