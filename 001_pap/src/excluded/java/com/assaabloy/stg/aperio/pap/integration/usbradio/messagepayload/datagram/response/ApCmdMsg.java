/*
 * Holds the message id an outgoing command was built with and lets subclasses reject a reply
 * carrying any other id. The no-argument constructor leaves the id null, so checkMsgId fails its
 * precondition until an id is set.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;

/**
 * Base class for Aperio Command messages.
 */
public abstract class ApCmdMsg extends ApCmdDatagram {
    private ApCmdMsgId msgId;

    protected ApCmdMsg() {
    }

    protected ApCmdMsg(final ApCmdMsgId msgId) {
        this.msgId = msgId;
    }

    protected void checkMsgId(final ApCmdMsgId responseMsgId) {
        Preconditions.requireNonNull(msgId, () -> "msgId is null.");
        if (msgId != responseMsgId) {
            throw ErrorFactory.create("Unexpected response messageId: " + responseMsgId + ". Expected " + msgId);
        }
    }

    public ApCmdMsgId getMsgId() {
        return msgId;
    }
}
