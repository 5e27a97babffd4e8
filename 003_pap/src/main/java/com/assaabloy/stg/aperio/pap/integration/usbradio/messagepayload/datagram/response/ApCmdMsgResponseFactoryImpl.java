/*
 * Dispatches an incoming payload to the parser registered for its message id. The shared
 * MESSAGE_RESPONSE_FACTORY reads the capabilities byte and id, then looks the id up in a map
 * filled once in the private constructor. It hands a copy of the reader to the matching nested
 * factory, which calls the response class's constructor.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdChallengeReq;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdResponseToken;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApCmdMsgResponseFactoryImpl implements ApCmdMsgResponseFactory {

    public static final ApCmdMsgResponseFactoryImpl MESSAGE_RESPONSE_FACTORY = new ApCmdMsgResponseFactoryImpl();

    /**
     * Only three ids are registered: command response, challenge request and response token; any
     * other id ends in a ServiceException.
     */
    private final Map<ApCmdMsgId, ApCmdMsgResponseFactory> factories = new ConcurrentHashMap<>();

    private ApCmdMsgResponseFactoryImpl() {
        factories.put(ApCmdMsgId.APCMD_MSGID_CMD_RSP, new ApCmdMsgCmdRspFactory());
        factories.put(ApCmdMsgId.APCMD_MSGID_CHALLENGE_REQ, new ApCmdChallengeReqFactory());
        factories.put(ApCmdMsgId.APCMD_MSGID_RESPONSE_TOKEN, new ApCmdResponseTokenFactory());
    }

    @Override
    public ApCmdMsgResponse create(ReadAperioCommand readAperioCommand) throws ServiceException {
        readAperioCommand.readCapabilitiesByte();
        ApCmdMsgId apCmdMsgId = ApCmdMsgId.valueOf(readAperioCommand.readU8());
        if (factories.containsKey(apCmdMsgId)) {
            // The constructors shown here call parseHeader, which reads the capabilities byte and
            // id again, so they get createCopy() rather than this reader, which is already
            // advanced past both.
            return factories.get(apCmdMsgId).create(readAperioCommand.createCopy());
        }
        // Reached for every id without a registered parser, e.g. APCMD_MSGID_PING_RSP, even though
        // ApCmdPingRsp can parse that id.
        throw new ServiceException("Unable to handle payload response with message id: " + apCmdMsgId);
    }


    private static class ApCmdMsgCmdRspFactory implements ApCmdMsgResponseFactory {

        @Override
        public ApCmdMsgResponse create(ReadAperioCommand readAperioCommand) throws ServiceException {
            return new ApCmdMsgCmdRsp(readAperioCommand);
        }
    }

    private static class ApCmdChallengeReqFactory implements ApCmdMsgResponseFactory {

        @Override
        public ApCmdMsgResponse create(ReadAperioCommand readAperioCommand) throws ServiceException {
            return new ApCmdChallengeReq(readAperioCommand);
        }
    }

    private static class ApCmdResponseTokenFactory implements ApCmdMsgResponseFactory {

        @Override
        public ApCmdMsgResponse create(ReadAperioCommand readAperioCommand) throws ServiceException {
            return new ApCmdResponseToken(readAperioCommand);
        }
    }
}
