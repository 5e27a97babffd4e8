/*
 * Holds one shared instance, DEFAULT, whose handle method reads the first byte of a received
 * command as a message id and dispatches to the handler registered for it. The handler map is
 * filled once, in the private constructor, with builders for the command response and the
 * challenge request. Any other id ends in a GenericException. The capability check and the id read
 * happen on the command passed in, while the chosen handler receives command.copy() instead.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.error.exception.GenericException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdChallengeReq;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dispatches received responses to a handler chosen by their message id.
 */
public final class ApCmdMsgResponseFactory implements ResponseHandler {

    public static final ResponseHandler DEFAULT = new ApCmdMsgResponseFactory();
    private final Map<ApCmdMsgId, ResponseHandler> handlers = new ConcurrentHashMap<>();

    private ApCmdMsgResponseFactory() {
        handlers.put(ApCmdMsgId.APCMD_MSGID_CMD_RSP,
                new ApCmdMsgResponseFactory.CmdRspHandler());
        handlers.put(ApCmdMsgId.APCMD_MSGID_CHALLENGE_REQ,
                new ApCmdMsgResponseFactory.ChallengeReqHandler());
    }

    @Override
    public ApCmdMsgResponse handle(final ReadAperioCommand command) {
        command.expectZeroCapabilities();
        final ApCmdMsgId msgId = ApCmdMsgId.fromCode(command.readU8());
        final ResponseHandler handler = handlers.get(msgId);
        if (handler != null) {
            return handler.handle(command.copy());
        }
        // Reached for every id except APCMD_MSGID_CMD_RSP and APCMD_MSGID_CHALLENGE_REQ, for
        // example a ping response.
        throw new GenericException("Unable to handle payload response with message id: " + msgId);
    }

    private static class CmdRspHandler implements ResponseHandler {
        @Override
        public ApCmdMsgResponse handle(final ReadAperioCommand command) {
            return new ApCmdMsgCmdRsp(command);
        }
    }

    private static class ChallengeReqHandler implements ResponseHandler {
        @Override
        public ApCmdMsgResponse handle(final ReadAperioCommand command) {
            return new ApCmdChallengeReq(command);
        }
    }
}
