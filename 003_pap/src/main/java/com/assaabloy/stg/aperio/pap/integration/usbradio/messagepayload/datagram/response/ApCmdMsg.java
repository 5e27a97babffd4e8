/*
 * Holds the message id a payload is expected to carry and checks a decoded id against it, throwing
 * when the two differ.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;

import org.apache.commons.lang.Validate;

/**
 * A payload with a message id.
 */
public abstract class ApCmdMsg extends ApCmd {

    private ApCmdMsgId msgId;

    protected ApCmdMsg() {
    }

    protected ApCmdMsg(ApCmdMsgId msgId) {
        this.msgId = msgId;
    }

    /**
     * When the no-argument constructor left msgId null, Validate.notNull throws
     * IllegalArgumentException; otherwise the enum constants are compared and a mismatch throws
     * the runtime exception built by ExceptionWrapper.
     */
    protected void assertMessageId(ApCmdMsgId receivedId) {
        Validate.notNull(msgId, "msgId is null.");
        if (!msgId.equals(receivedId)) {
            throw ExceptionWrapper.createRuntimeException("Unexpected response messageId: " + receivedId + ". Expected " + msgId);
        }
    }

    public ApCmdMsgId getMsgId() {
        return msgId;
    }
}
