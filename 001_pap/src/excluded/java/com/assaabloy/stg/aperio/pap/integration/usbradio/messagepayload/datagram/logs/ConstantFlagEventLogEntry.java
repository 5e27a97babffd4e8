/*
 * Decodes an access event log entry whose credential flag is fixed to true rather than read from
 * the record. As a result, EventLogEntry always reads a credential after the access result and the
 * credential type.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class ConstantFlagEventLogEntry extends EventLogEntry {

    private static final long VERSION_ID = 6027596878230571284L;

    public ConstantFlagEventLogEntry(ReadAperioCommand command, ApCmdTimeStamp ts) throws ServiceException{
        super(command, ts, ApCmdBoolean.TRUE);
    }
}
