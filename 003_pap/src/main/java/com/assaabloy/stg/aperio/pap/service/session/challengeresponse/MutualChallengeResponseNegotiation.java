/*
 * Negotiates a session with a device as a state machine. The constructor creates every state once
 * and registers these transitions: idle to start; start to challenge-request-received or
 * busy-received; busy back to start; challenge-request to token-received; token-received back to
 * idle. negotiateSession first pushes the per-call settings into the states. It then runs the
 * current state's step until a step returns true, and returns the security wrapper's session key.
 * On any failure it resets the machine and rethrows as a ServiceException or subtype. Because the
 * states keep the per-call settings in fields, calls on one instance share them.
 */
package com.assaabloy.stg.aperio.pap.service.session.challengeresponse;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.CommunicationTimeoutException;
import com.assaabloy.stg.aperio.pap.exception.service.InstallationKeysMismatchException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UsbCableTimeoutException;
import com.assaabloy.stg.aperio.pap.exception.service.UsbRadioTimeoutException;
import com.assaabloy.stg.aperio.pap.integration.TransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.LockActivationListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.service.session.security.SecurityWrapper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.statemachine.StateMachine;
import com.assaabloy.stg.commons.util.Clock;
import com.assaabloy.stg.commons.util.SystemClock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MutualChallengeResponseNegotiation {

	private static final Log LOGGER = LogFactory.getLog(MutualChallengeResponseNegotiation.class);
	/**
	 * Overall deadline for a whole negotiation, separate from the per-message timeouts used by
	 * individual steps.
	 */
	private static final TimeWrapper SESSION_TIMEOUT = TimeWrapper.setSeconds(60);

	public static final TimeWrapper WAIT_FOR_NOT_BUSY_TIME = ApCmdLockAccessDecisionTimeOut.DEFAULT.getLockTimeOutWrapper();

	/**
	 * Supplies current time for the deadline check in the loop.
	 */
	private final Clock clock = new SystemClock();

	private final StateMachine<ChallengeState> sm = new StateMachine<>();

	private final StartState startState;

	private final ChallengeRequestReceivedState challengeRequestReceivedState;

	private final BusyReceivedState busyReceivedState;

	private final ChallengeResponseTokenReceivedState challengeResponseTokenReceivedState;

	public MutualChallengeResponseNegotiation(TransactionClient<?,?> transactionClient) {
		// The machine logs through this class's logger.
		sm.setLOGGER(LOGGER);
		
		IdleState idleState = new IdleState();
		startState = new StartState(transactionClient, sm);
		challengeRequestReceivedState = new ChallengeRequestReceivedState(transactionClient);
		busyReceivedState = new BusyReceivedState(transactionClient);
		challengeResponseTokenReceivedState = new ChallengeResponseTokenReceivedState();

		// Idle is the start state and the target of DONE, so after a successful run the next call
		// begins from idle.
		sm.registerStartState(idleState);
		sm.registerState(idleState, startState, new ResponseTransition(ChallengeStateEnum.START));
		sm.registerState(startState, challengeRequestReceivedState,
				new ResponseTransition(ChallengeStateEnum.CHALLENGE_REQUEST_RECEIVED));
		sm.registerState(challengeRequestReceivedState, challengeResponseTokenReceivedState,
				new ResponseTransition(ChallengeStateEnum.CHALLENGE_RESPONSE_TOKEN_RECEIVED));
		// Busy branch: StartState goes to busy-received, and not-busy leads back to StartState,
		// which sends a fresh session start.
		sm.registerState(startState, busyReceivedState, new ResponseTransition(ChallengeStateEnum.BUSY_RECEIVED));
		sm.registerState(busyReceivedState, startState, new ResponseTransition(ChallengeStateEnum.NOT_BUSY_RECEIVED));
		sm.registerState(challengeResponseTokenReceivedState, idleState, new ResponseTransition(ChallengeStateEnum.DONE));
	}

	/**
	 * Sets per-call values on the shared state objects before running. A zero timeout with zero
	 * retries makes StartState use the client's default send parameters.
	 */
	public byte[] negotiateSession(Device<?> device, TimeWrapper timeout, int retries,
			SecurityWrapper securityWrapper, LockActivationListener deviceResponseListener,
			TimeWrapper waitForNotBusyTimeWrapper) throws ServiceException {
		challengeRequestReceivedState.setSecurityWrapper(securityWrapper);
		challengeResponseTokenReceivedState.setSecurityWrapper(securityWrapper);
		busyReceivedState.setWaitForNotBusy(waitForNotBusyTimeWrapper);
		startState.setTimeout(timeout);
		startState.setRetries(retries);
		return negotiateSession(securityWrapper, device, deviceResponseListener);
	}

	private byte[] negotiateSession(SecurityWrapper securityWrapper, Device<?> device,
			LockActivationListener lockActivationListener) throws ServiceException {
		try {
			// Deadline = now + 60 s. It is checked only between steps, so a step blocked in a
			// receive can push the total time past 60 s.
			TimeWrapper endTime = TimeWrapper.addSystemCurrentTimeMillis(SESSION_TIMEOUT, clock);
			boolean peerResponded = false;
			do {
				LOGGER.debug("In negotiation state " + sm.state());

				if (endTime.hasPassed(clock)) {
					throw new CommunicationTimeoutException(
							"Timeout while negotiating session. Waited for " + SESSION_TIMEOUT
									+ " without being able to complete the session negotiation. In state " + sm.state());
				}

				// Calls lockResponded once per call. It fires the first time the machine sits in a
				// state that can only be reached after the peer replied to the session start. This
				// happens before that state's step runs.
				if (!peerResponded && (sm.state().equals(challengeRequestReceivedState) || sm.state().equals(busyReceivedState))) {
					peerResponded = true;
					lockActivationListener.lockResponded();
				}
			} while (!sm.state().negotiate(sm, device));
			// Reached only after ChallengeResponseTokenReceivedState has verified the peer's
			// token.
			return securityWrapper.getSessionKey();
		} catch (SecurityAPIException | ServiceException e) {
			// The failing state is captured before the reset, because the reset moves the machine
			// back to its start state.
			ChallengeState failedAtState = sm.state();
			resetStateMachine(e);
			return throwExceptionBasedOnTheState(e, failedAtState);
		}
	}

	private byte[] throwExceptionBasedOnTheState(Exception e, ChallengeState failedAtState) throws ServiceException {
		// A USB cable or radio timeout while waiting for the peer's token is reported as
		// InstallationKeysMismatchException. Every other failure becomes a plain ServiceException.
		// The method always throws; the byte[] return type only lets the caller return its result.
		if (failedAtState instanceof ChallengeRequestReceivedState
				&& (e instanceof UsbCableTimeoutException || e instanceof UsbRadioTimeoutException)) {
			throw new InstallationKeysMismatchException("Unable to negotiate session. Exception in state " + failedAtState, e);
		}
		throw new ServiceException("Unable to negotiate session. Exception in state " + failedAtState, e);
	}

	private void resetStateMachine(Exception e) {
		sm.reset();
		LOGGER.error("Error occurred during execution of state " + sm.state() + ". The state machine was reset. ", e);
	}
}
