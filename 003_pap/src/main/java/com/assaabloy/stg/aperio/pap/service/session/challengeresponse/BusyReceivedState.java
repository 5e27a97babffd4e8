/*
 * One step of the mutual challenge-response state machine, entered after the peer answered the
 * session start with a busy command response. It sends nothing. It blocks on the transaction
 * client for the peer's next message, waiting the configured not-busy time plus a fixed buffer.
 * That message must be a not-busy command response. The machine then moves on with a
 * NOT_BUSY_RECEIVED transition, which MutualChallengeResponseNegotiation wires back to StartState.
 * The wait time has to be set through setWaitForNotBusy before negotiate runs.
 */
package com.assaabloy.stg.aperio.pap.service.session.challengeresponse;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.TransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgCmdRsp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdRspCode;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.commons.statemachine.StateContext;

class BusyReceivedState implements ChallengeState {
	/**
	 * Milliseconds added to the configured not-busy wait. For example, a configured 3000 ms gives
	 * a receive timeout of 3500 ms.
	 */
	private static final int WAIT_FOR_NOT_BUSY_TIME_BUFFER = 500;

	private final TransactionClient<?, ?> transactionClient;

	/**
	 * Set once per negotiation by MutualChallengeResponseNegotiation. It must be non-null before
	 * negotiate, because getWaitTimeForNotBusy dereferences it.
	 */
	private TimeWrapper waitForNotBusy;

	BusyReceivedState(TransactionClient<?, ?> transactionClient) {
		this.transactionClient = transactionClient;
	}

	@Override
	public boolean negotiate(StateContext stateContext, Device<?> device) throws ServiceException {
		// Receive only: the peer is expected to send the not-busy message unprompted, within the
		// extended wait.
		ApCmdMsgCmdRsp cmdRspNotBusy = new ApCmdMsgCmdRsp(transactionClient.receive(getWaitTimeForNotBusy()));
		validateResponseBusy(cmdRspNotBusy);
		stateContext.changeState(new ResponseTransition(ChallengeStateEnum.NOT_BUSY_RECEIVED));
		// Returning false keeps the negotiation loop running; the next step is StartState again.
		return false;
	}

	private void validateResponseBusy(ApCmdMsgCmdRsp cmdRspNotBusy) throws ServiceException {
		// Any other response code, including a second busy, aborts with a ServiceException. The
		// negotiation then resets the state machine.
		if (!ApCmdRspCode.APCMD_RSP_NOT_BUSY.equals(cmdRspNotBusy.getResponseCode())) {
			throw new ServiceException(
					"Expected " + ApCmdRspCode.APCMD_RSP_NOT_BUSY + ", got : " + cmdRspNotBusy);
		}
	}

	void setWaitForNotBusy(TimeWrapper waitForNotBusy) {
		this.waitForNotBusy = waitForNotBusy;
	}
	
	private TimeWrapper getWaitTimeForNotBusy() {
		return TimeWrapper.setMilliseconds(
				waitForNotBusy.getMilliseconds() + WAIT_FOR_NOT_BUSY_TIME_BUFFER);
	}

	@Override
	public String toString() {
		return GlobalFunctions.addQuotationMarks("Busy Received State");
	}
}
