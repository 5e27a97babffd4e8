/*
 * Decodes an access event log entry whose first field is a boolean flag read from the record. It
 * is read before EventLogEntry reads the access result, and it decides whether a credential
 * follows.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class ReadFlagEventLogEntry extends EventLogEntry {

    private static final long VERSION_ID = -2845233072904838023L;

    public ReadFlagEventLogEntry(ReadAperioCommand command, ApCmdTimeStamp ts) throws ServiceException{
        super(command, ts, command.readBoolean());
    }
}
