package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.util.Ensure;
import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;

/**
 * ApCmdMsg payloads starts with a MsgId.
 *   - First byte is MsgId, e.g. APCMD_MSGID_PING_RSP
 *   - Second and above is specific to the MsgId
 */
public abstract class ApCmdMsg extends ApCmdDatagram {
    //DATA
    private ApCmdMsgId msgId;

    /**
     * Leaves msgId null. verifyMsgId then fails on its null check, because msgId is private and
     * has no setter.
     */
    protected ApCmdMsg() {
    }

    protected ApCmdMsg(ApCmdMsgId msgId) {
        this.msgId = msgId;
    }

    /**
     * Throws if the given message id differs from the message id of this message.
     */
    protected void verifyMsgId(ApCmdMsgId expectedMessageId) {
        // The null check runs before the comparison, so an unset id gets its own message instead
        // of being reported as a mismatch.
        Ensure.notNull(msgId, () -> "msgId is null.");
        if(msgId != expectedMessageId) {
            throw Exceptions.illegalArgument("Unexpected response messageId: " + expectedMessageId + ". Expected " + msgId);
        }
    }

    public ApCmdMsgId getMsgId() {
        return msgId;
    }
}
