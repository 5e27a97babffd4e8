/*
 * Opens a session by sending a session start request for AES-128 encryption to the device's UHF
 * address, then classifies the reply. A challenge request moves the machine to
 * CHALLENGE_REQUEST_RECEIVED. A command response with the busy code moves it to BUSY_RECEIVED.
 * Both transitions carry the parsed reply. Anything else aborts with a ServiceException naming the
 * current state. This state is re-entered after every not-busy response, so a device that stays
 * busy gets a fresh session start each time. Timeout and retries are set per negotiation before
 * negotiate runs.
 */
package com.assaabloy.stg.aperio.pap.service.session.challengeresponse;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.TransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEncryptionInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgCmdRsp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgResponse;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgResponseFactoryImpl;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdRspCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.commons.statemachine.StateContext;
import com.assaabloy.stg.commons.statemachine.StateMachine;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class StartState implements ChallengeState {
	private static final Log LOGGER = LogFactory.getLog(StartState.class);

	private final TransactionClient<?, ?> transactionClient;
	/**
	 * Held only so error messages can name the machine's current state.
	 */
	private final StateMachine<ChallengeState> sm;
	/**
	 * Zero, together with retries equal to zero, selects the client's default send parameters in
	 * startSession.
	 */
	private TimeWrapper timeout;
	private int retries;

	StartState(TransactionClient<?, ?> transactionClient, StateMachine<ChallengeState> sm) {
		this.transactionClient = transactionClient;
		this.sm = sm;
	}

	@Override
	public boolean negotiate(StateContext stateContext, Device<?> device) throws ServiceException {
		ReadAperioCommand readAperioCommand = startSession(device.getUhfAddress());
		// The factory picks the concrete message type; the switch below relies on its message id,
		// and the cast in the first case relies on that type matching.
		ApCmdMsgResponse response = ApCmdMsgResponseFactoryImpl.MESSAGE_RESPONSE_FACTORY.create(readAperioCommand);
		ApCmdMsgId responseId = response.getMessageId();
		LOGGER.debug(responseId.name());
		switch (responseId) {
		case APCMD_MSGID_CMD_RSP:
			// A command response is accepted only with the busy code. Any other code, including
			// not-busy, aborts the negotiation here.
			ApCmdRspCode expectedRspCode = ApCmdRspCode.APCMD_RSP_BUSY;
			ApCmdRspCode apCmdRspCode = ((ApCmdMsgCmdRsp) response).getResponseCode();
			if (apCmdRspCode != expectedRspCode) {
				throw new ServiceException("Expected ApCmdRspCode to be " + expectedRspCode + " but was " + apCmdRspCode);
			}
			stateContext.changeState(new ResponseTransition(ChallengeStateEnum.BUSY_RECEIVED, response));
			return false;
		// The challenge request itself travels in the transition, for
		// ChallengeRequestReceivedState to read.
		case APCMD_MSGID_CHALLENGE_REQ:
			stateContext.changeState(new ResponseTransition(ChallengeStateEnum.CHALLENGE_REQUEST_RECEIVED, response));
			return false;
		default: throw new ServiceException("Expected " + ApCmdMsgId.APCMD_MSGID_CMD_RSP + " or " + ApCmdMsgId.APCMD_MSGID_CHALLENGE_REQ + ", but received "
				+ response + ". Current state: " + sm.state());
		}
	}

	private ReadAperioCommand startSession(UhfAddress address) throws ServiceException {
		// The defaults overload is used only when both values are zero. For example, timeout 0
		// with retries 3, or timeout 5 s with retries 0, both go to the explicit overload with
		// those exact values.
		return timeout.isZero() && retries == 0 ? 
				transactionClient.sendAndReceive(address, ApCmdMsgId.APCMD_MSGID_SESSION_START, ApCmdEncryptionInfo.APCMD_ENCTYPE_AES128) :
				transactionClient.sendAndReceive(address, timeout, retries, ApCmdMsgId.APCMD_MSGID_SESSION_START, ApCmdEncryptionInfo.APCMD_ENCTYPE_AES128);
	}

	void setTimeout(TimeWrapper timeout) {
		this.timeout = timeout;
	}

	void setRetries(int retries) {
		this.retries = retries;
	}
	
	@Override
	public String toString() {
		// Includes the current timeout and retries, so logs of the state show the send parameters
		// in effect.
		return GlobalFunctions.addQuotationMarks("Start State" + GlobalFunctions.addBrackets(timeout + ", retries: " + retries));
	}
}
