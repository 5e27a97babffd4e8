/*
 * Base for payloads received from the lock: each subclass names its expected id, then calls
 * parseHeader before reading its own fields.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

/**
 * Base class for payload messages sent from lock
 */
public abstract class ApCmdMsgResponse extends ApCmdMsg {

    protected ApCmdMsgResponse(ApCmdMsgId expectedMsgId) {
        super(expectedMsgId);
    }

    public ApCmdMsgId getMessageId() {
        return getMsgId();
    }

    protected final void parseHeader(ReadAperioCommand readAperioCommand) throws ServiceException {
        // The capabilities byte is read and discarded so that the next read lands on the message
        // id.
        readAperioCommand.readCapabilitiesByte();
        assertMessageId(ApCmdMsgId.valueOf(readAperioCommand.readU8()));
    }

    @Override
    public String toString() {
        return "ApCmdMsgResponse: " + getMsgId();
    }
}
