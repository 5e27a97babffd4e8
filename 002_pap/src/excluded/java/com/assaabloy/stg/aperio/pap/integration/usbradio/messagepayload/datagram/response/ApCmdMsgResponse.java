/*
 * Base for parsed replies: a subclass passes its own id up and then calls checkHeader before
 * reading its fields.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

/**
 * Base class for all responses.
 */
public abstract class ApCmdMsgResponse extends ApCmdMsg {
    protected ApCmdMsgResponse(ApCmdMsgId msgId) {
        super(msgId);
    }

    public ApCmdMsgId getResponseMsgId() {
        return getMsgId();
    }

    protected final void checkHeader(ReadAperioCommand command){
        // Rewinding makes the check independent of the caller's cursor and leaves it just after
        // the id byte for field reads.
        command.rewind();
        ApCmdMsgId responseId = ApCmdMsgId.fromCode(command.readU8());
        verifyMsgId(responseId);
    }

    @Override
    public String toString() {
        return "ApCmdMsgResponse: " + getMsgId();
    }
}
