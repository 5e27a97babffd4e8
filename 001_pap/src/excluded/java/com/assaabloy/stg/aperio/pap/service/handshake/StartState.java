/*
 * Opens each negotiation round. It sends SESSION_START with the session's current encryption type
 * to the device's UHF link, then routes the parsed reply. A busy reply fires BUSY_RECEIVED. A
 * challenge request fires CHALLENGE_REQUEST_RECEIVED with the request as payload. A not-busy reply
 * leaves the state unchanged, so the loop sends again. Any other reply throws. A timeout
 * downgrades the session and fires UNSUPPORTED_ENCRYPTION_MODE, except for an OfflineLock, where
 * it throws. Timeout, retries and session must be set before handle.
 */
package com.assaabloy.stg.aperio.pap.service.handshake;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.UsbRadioTimeoutException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.error.exception.ProcessTimeoutException;
import com.assaabloy.stg.aperio.pap.integration.AperioTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgCmdRsp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgResponse;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgResponseFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdRspCode;
import com.assaabloy.stg.aperio.pap.service.securesession.SecurityWrapper;
import com.assaabloy.stg.commons.statemachine.StateContext;
import com.assaabloy.stg.commons.statemachine.StateMachine;

import org.tinylog.Logger;

class StartState implements NegotiationState {

    /**
     * Used only to name the current state in the error message for unexpected replies.
     */
    private final StateMachine<NegotiationState> stateMachine;

    private final AperioTransactionClient integration;

    private TimeoutConfiguration timeout;
    private int retries;
    private SecurityWrapper session;

    StartState(AperioTransactionClient integration, StateMachine<NegotiationState> stateMachine) {
        this.integration = integration;
        this.stateMachine = stateMachine;
    }

    @Override
    public boolean handle(StateContext context, DeviceInfo device) {
        try {
            ReadAperioCommand read = buildSessionStartCommand(device.getUhfLink());
            return dispatchResponse(context, ApCmdMsgResponseFactory.DEFAULT.parse(read));

        } catch (UsbRadioTimeoutException | ProcessTimeoutException e) {
            // An offline lock fails on its first timeout. Other devices retry with a lower
            // encryption type, and this repeats until another outcome or the overall deadline ends
            // the loop.
            if (device instanceof OfflineLock) {
                throw new ServiceException("Received time out");
            } else {
                return handleUnsupportedMode(context);
            }
        }
    }

    private boolean dispatchResponse(StateContext context, ApCmdMsgResponse response) {
        var msgId = response.getMsgId();
        Logger.debug(msgId::name);

        switch (msgId) {
            case APCMD_MSGID_CMD_RSP:
                var rspCode = ((ApCmdMsgCmdRsp) response).getResponseCode();
                // Returns without a transition, so the next loop pass runs this state again and
                // sends another SESSION_START.
                if (ApCmdRspCode.APCMD_RSP_NOT_BUSY == rspCode) {
                    Logger.debug(() -> "Received " + ApCmdRspCode.APCMD_RSP_NOT_BUSY + " in StartState; logging and continuing");
                    return false;
                }
                // Any response code other than BUSY or NOT_BUSY is treated as an error.
                if (rspCode != ApCmdRspCode.APCMD_RSP_BUSY) {
                    throw new ServiceException("Expected ApCmdRspCode to be " + ApCmdRspCode.APCMD_RSP_BUSY + " but was " + rspCode);
                }
                context.changeState(new NegotiationTransition(NegotiationEvent.BUSY_RECEIVED, response));
                return false;
            case APCMD_MSGID_CHALLENGE_REQ:
                // The parsed response becomes the payload, which the challenge request state casts
                // to ApCmdChallengeReq.
                context.changeState(new NegotiationTransition(NegotiationEvent.CHALLENGE_REQUEST_RECEIVED, response));
                return false;
            default:
                throw new ServiceException("Expected " + ApCmdMsgId.APCMD_MSGID_CMD_RSP + " or " + ApCmdMsgId.APCMD_MSGID_CHALLENGE_REQ + ", but received " +
                        response + ". Current state: " + stateMachine.state());
        }
    }

    private boolean handleUnsupportedMode(StateContext context) {
        session.downgradeEncryption();
        context.changeState(new NegotiationTransition(NegotiationEvent.UNSUPPORTED_ENCRYPTION_MODE));
        return false;
    }

    private ReadAperioCommand buildSessionStartCommand(UhfAddress address) {
        // timeout is dereferenced only when retries is 0. Zero retries with a non-positive timeout
        // selects the overload without timeout and retry arguments. For example, 2 retries, or 0
        // retries with a positive timeout, uses the explicit values.
        if (retries == 0 && !timeout.isPositive()) {
            return integration.sendAndReceive(address, ApCmdMsgId.APCMD_MSGID_SESSION_START, session.getEncryptionType());
        } else {
            return integration.sendAndReceive(address, timeout, retries, ApCmdMsgId.APCMD_MSGID_SESSION_START, session.getEncryptionType());
        }
    }


    void setTimeout(TimeoutConfiguration timeout) {
        this.timeout = timeout;
    }

    void setRetries(int retries) {
        this.retries = retries;
    }

    // *** Object methods ***

    @Override
    public String toString() {
        // Includes the current timeout and retry count, so log lines about the state show the
        // settings in use.
        return TextUtils.quote((Object) ("Start State" + TextUtils.bracket((Object) (timeout + ", retries: " + retries))));
    }

    void setSession(SecurityWrapper session) {
        this.session = session;
    }

}
