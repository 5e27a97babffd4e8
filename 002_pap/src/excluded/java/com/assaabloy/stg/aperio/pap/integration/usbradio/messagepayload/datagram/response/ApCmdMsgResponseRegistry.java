package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdChallengeReq;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdResponseToken;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only the command response, challenge request and response token ids have factories. Every other
 * id makes create throw ServiceException, including ids that fromCode accepts.
 */
public final class ApCmdMsgResponseRegistry implements ApCmdMsgResponseFactory {
    // Use Singleton pattern to share state
    public static final ApCmdMsgResponseFactory INSTANCE = new ApCmdMsgResponseRegistry();

    // Collection of factory objects indexed by MessageID
    private final Map<ApCmdMsgId, ApCmdMsgResponseFactory> handlers = new ConcurrentHashMap<>();

    /**
     * The handlers are fixed at construction, and nothing shown adds to the map afterwards.
     */
    private ApCmdMsgResponseRegistry() {
        handlers.put(ApCmdMsgId.APCMD_MSGID_CMD_RSP, new CmdRspFactory());
        handlers.put(ApCmdMsgId.APCMD_MSGID_CHALLENGE_REQ, new ChallengeReqFactory());
        handlers.put(ApCmdMsgId.APCMD_MSGID_RESPONSE_TOKEN, new ResponseTokenFactory());
    }


    // Parse a payload and return an ApCmdMsgResponse
    @Override
    public ApCmdMsgResponse create(ReadAperioCommand command) {
        // Rewinds so the first byte read is the message id, whatever the caller had already
        // consumed.
        command.rewind();
        // An unknown id byte fails inside fromCode before the handler lookup, not with the
        // ServiceException below.
        ApCmdMsgId messageId = ApCmdMsgId.fromCode(command.readU8());

        ApCmdMsgResponseFactory f = handlers.get(messageId);
        if (f != null) {
            // The factory gets a copy, so its reads do not move the caller's reader, which stays
            // just past the id byte.
            return f.create(command.createCopy());
        }
        throw new ServiceException("Unable to handle payload response with message id: "+ messageId);
    }

    private static class CmdRspFactory implements ApCmdMsgResponseFactory {
        @Override
        public ApCmdMsgResponse create(ReadAperioCommand command) {
            return new ApCmdMsgCmdRsp(command);
        }
    }
    private static class ChallengeReqFactory implements ApCmdMsgResponseFactory {
        @Override
        public ApCmdMsgResponse create(ReadAperioCommand command) {
            return new ApCmdChallengeReq(command);
        }
    }
    private static class ResponseTokenFactory implements ApCmdMsgResponseFactory {
        @Override
        public ApCmdMsgResponse create(ReadAperioCommand command) {
            return new ApCmdResponseToken(command);
        }
    }
}
