/*
 * Answers a challenge request that arrives as the payload of the current transition. If the
 * request's encryption mode is supported, the session turns the request into a response, which is
 * sent to the device's UHF link. The device's reply becomes a response token, carried onward by
 * CHALLENGE_RESPONSE_TOKEN_RECEIVED. If the mode is unsupported, the session's encryption is
 * downgraded and UNSUPPORTED_ENCRYPTION_MODE sends the machine back to the start state. setSession
 * must be called before handle, and every path returns false.
 */
package com.assaabloy.stg.aperio.pap.service.handshake;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.AperioTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdChallengeReq;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdResponseToken;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.service.securesession.SecurityWrapper;
import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.statemachine.StateContext;

import org.tinylog.Logger;

class ChallengeRequestReceivedState implements NegotiationState {

    private final AperioTransactionClient integration;

    private SecurityWrapper session;

    ChallengeRequestReceivedState(AperioTransactionClient integration) {
        this.integration = integration;
    }

    @Override
    public boolean handle(StateContext context, DeviceInfo device) {
        // The cast requires that the transition that led here carried an ApCmdChallengeReq
        // payload. Any other payload fails with ClassCastException.
        ApCmdChallengeReq challengeRequest = (ApCmdChallengeReq) ((NegotiationTransition) context.getTransition()).getPayload();

        if (!challengeRequest.isUnsupportedEncryptionMode()) {
            return sendChallengeResponse(context, device, challengeRequest);
        } else {
            return handleUnsupportedMode(context);
        }
    }

    private boolean sendChallengeResponse(StateContext context, DeviceInfo device, ApCmdChallengeReq request) {
        try {
            // Array clone gives a new array holding the same element objects, so later changes to
            // the returned array do not reach it.
            var response = (ApCmdU8[])session.generateResponse(request.toDatagram()).clone();
            changeToTokenState(context, buildChallengeToken(device, response));
            return false;
        } catch (SecurityAPIException e) {
            // A security library failure is rethrown as ServiceException with the original cause
            // kept.
            throw new ServiceException("Unable to generate challenge response", e);
        }
    }

    private boolean handleUnsupportedMode(StateContext context) {
        // The downgrade changes the shared session object, so the start state sends its next
        // SESSION_START with the lower encryption type.
        session.downgradeEncryption();
        context.changeState(new NegotiationTransition(NegotiationEvent.UNSUPPORTED_ENCRYPTION_MODE));
        return false;
    }

    private ApCmdResponseToken buildChallengeToken(DeviceInfo device, ApCmdU8... response) {
        ReadAperioCommand read;
        // For a device whose state is unknown, the send uses a dedicated timeout and retry value
        // from TimeoutConfiguration. Otherwise the overload without timeout or retry arguments is
        // used.
        if (device.getState().isUnknown()) {
            Logger.info(() -> "Trying to communicate with " + device + " with unknown security mode.");
            read = integration.sendAndReceive(
                    device.getUhfLink(),
                    TimeoutConfiguration.CHALLENGE_REQUEST_UNKNOWN_SECURITY_MODE_RESPONSE_TIMEOUT,
                    (int) TimeoutConfiguration.CHALLENGE_REQUEST_UNKNOWN_SECURITY_MODE_RESPONSE_NUMBER_OF_RETRIES
                            .getTimeMilliseconds(),
                    ApCmdMsgId.APCMD_MSGID_CHALLENGE_RSP,
                    response);
        } else {
            read = integration.sendAndReceive(device.getUhfLink(), ApCmdMsgId.APCMD_MSGID_CHALLENGE_RSP, response);
        }

        // The token wraps the device's reply and takes the block length of the session's
        // encryption type at this moment. An earlier downgrade therefore changes the block length
        // used here.
        return new ApCmdResponseToken(read, session.getEncryptionType().getBlockLength());
    }

    private void changeToTokenState(StateContext context, ApCmdResponseToken token) {
        final NegotiationTransition transition = new NegotiationTransition(NegotiationEvent.CHALLENGE_RESPONSE_TOKEN_RECEIVED, token);
        // The message is built inside a supplier, so the payload is turned into text only when
        // debug logging is enabled.
        Logger.debug(() -> "APCMD_MSGID_CHALLENGE_RSP " + transition.getPayload());

        context.changeState(transition);
    }

    void setSession(SecurityWrapper session) {
        this.session = session;
    }

    // *** Object methods ***

    @Override
    public String toString() {
        return TextUtils.quote((Object) "Challenge Request Received State");
    }

}
