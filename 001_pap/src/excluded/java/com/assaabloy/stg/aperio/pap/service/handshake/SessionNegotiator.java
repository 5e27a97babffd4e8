/*
 * Builds the negotiation state machine and drives it for one device. The constructor creates each
 * state once and registers the transitions. Idle goes to start. Start goes back to itself on an
 * unsupported mode, to the challenge state on a challenge request, and to the busy state on busy.
 * Busy returns to start. The challenge state goes to the token state or back to start. The token
 * state goes to idle on DONE or to start on START. negotiate passes the per-call session, busy
 * deadline, timeout and retries to the states, then calls handle in a loop until a state returns
 * true or the time budget runs out. The state objects are reused across calls, so calls that
 * overlap on one instance share them.
 */
package com.assaabloy.stg.aperio.pap.service.handshake;

import com.assaabloy.stg.aperio.pap.exception.service.UsbRadioTimeoutException;
import com.assaabloy.stg.aperio.pap.exception.service.CommunicationTimeoutException;
import com.assaabloy.stg.aperio.pap.service.session.challengeresponse.BusyReceivedState;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.error.exception.ProcessTimeoutException;
import com.assaabloy.stg.aperio.pap.error.exception.WrappedException;
import com.assaabloy.stg.aperio.pap.integration.AperioTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.service.securesession.SecurityWrapper;
import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.statemachine.StateMachine;
import com.assaabloy.stg.commons.util.Clock;
import com.assaabloy.stg.commons.util.SystemClock;

import org.tinylog.Logger;

/**
 * SessionNegotiator runs a Mutual Challenge-Response session negotiation with a device,
 * driven by a state machine of negotiation states.
 */
public class SessionNegotiator {

    /**
     * Start of every failure message, followed by the text form of the state where the error
     * occurred.
     */
    private static final String FAILURE_MESSAGE_PREFIX = "Unable to negotiate session. Exception in state ";

    /**
     * Computed once, when the class is initialised, from the default lock access decision timeout.
     */
    public static final TimeWrapper SESSION_TIMEOUT = ApCmdLockAccessDecisionTimeOut.DEFAULT.toDeadline();

    private final ChallengeRequestReceivedState challengeRequestState;
    private final StateMachine<NegotiationState> stateMachine;
    private final BusyReceivedState busyState;
    private final ChallengeResponseTokenReceivedState challengeResponseState;
    private final StartState startState;
    /**
     * The same clock both creates and checks the overall negotiation deadline.
     */
    private final Clock clock = new SystemClock();

    /**
     * Public constructor that initializes an instance with the supplied transaction client.
     *
     * @param integration the {@link AperioTransactionClient} used for Lock communication.
     */
    public SessionNegotiator(AperioTransactionClient integration) {
        stateMachine = new StateMachine<>();
        stateMachine.setLogger(Logger.tag(null));

        var idleState = new IdleState();
        startState = new StartState(integration, stateMachine);
        challengeRequestState = new ChallengeRequestReceivedState(integration);
        busyState = new BusyReceivedState(integration);
        challengeResponseState = new ChallengeResponseTokenReceivedState(integration);

        // Each transition key pairs a source state with an event. State handlers change state by
        // firing a NegotiationTransition with a matching event.
        stateMachine.registerStartState(idleState);
        stateMachine.registerState(idleState, startState, new NegotiationTransition(NegotiationEvent.START));
        stateMachine.registerState(startState, startState, new NegotiationTransition(NegotiationEvent.UNSUPPORTED_ENCRYPTION_MODE));
        stateMachine.registerState(startState, challengeRequestState, new NegotiationTransition(NegotiationEvent.CHALLENGE_REQUEST_RECEIVED));
        stateMachine.registerState(challengeRequestState, challengeResponseState, new NegotiationTransition(NegotiationEvent.CHALLENGE_RESPONSE_TOKEN_RECEIVED));
        stateMachine.registerState(challengeRequestState, startState, new NegotiationTransition(NegotiationEvent.UNSUPPORTED_ENCRYPTION_MODE));
        stateMachine.registerState(startState, busyState, new NegotiationTransition(NegotiationEvent.BUSY_RECEIVED));
        stateMachine.registerState(busyState, startState, new NegotiationTransition(NegotiationEvent.NOT_BUSY_RECEIVED));
        stateMachine.registerState(challengeResponseState, idleState, new NegotiationTransition(NegotiationEvent.DONE));
        stateMachine.registerState(challengeResponseState, startState, new NegotiationTransition(NegotiationEvent.START));
    }

    /**
     * Start a mutual challenge response session negotiation with the given device, session and connection.
     *
     * @param device     that is going to be contacted during session negotiation
     * @param timeout    the time to wait for a response
     * @param retries    the number of retries
     * @param session    secure session to be negotiated
     * @param listener   to notify of disconnection in some states
     * @param waitUpTo   the deadline used as base when waiting for the device to stop being busy
     * @return session key byte array
     */
    public byte[] negotiate(final DeviceInfo device, TimeoutConfiguration timeout, int retries, SecurityWrapper session, RadioListener listener, TimeWrapper waitUpTo) {
        // The setters must run before the loop, because each state reads these fields inside
        // handle. Values from an earlier call stay in place until they are overwritten here.
        challengeRequestState.setSession(session);
        challengeResponseState.setSession(session);
        busyState.setDeadline(waitUpTo);
        startState.setTimeout(timeout);
        startState.setRetries(retries);
        startState.setSession(session);

        return runNegotiationLoop(session, device, listener);
    }

    private byte[] runNegotiationLoop(SecurityWrapper wrapper, DeviceInfo device, RadioListener listener) {
        try {
            // The deadline is taken once per call. It is checked only at the top of each
            // iteration, so a handle call that blocks is not interrupted; the timeout is raised on
            // the next pass.
            TimeWrapper deadline = TimeWrapper.deadlineFromConfigurationAt(TimeoutConfiguration.MUTUAL_CHALLENGE_RESPONSE_NEGOTIATION_SESSION_TIMEOUT, clock);
            boolean eventFired = false;
            while (true) {
                Logger.debug(() -> "In negotiation state " + stateMachine.state());
                if (deadline.isExpired(clock)) {
                    throw new CommunicationTimeoutException("Timeout while negotiating session." +
                            " Waited for " + TimeoutConfiguration.MUTUAL_CHALLENGE_RESPONSE_NEGOTIATION_SESSION_TIMEOUT +
                            " without being able to complete the session negotiation." +
                            " In state " + stateMachine.state());

                }

                // The listener is told of a disconnect at most once per negotiate call: the first
                // time the machine sits in the challenge request state or the busy state.
                // eventFired is local, so this resets on each call.
                if (!eventFired && (stateMachine.state().equals(challengeRequestState) ||
                        stateMachine.state().equals(busyState))) {
                    eventFired = true;
                    listener.onDisconnected();
                }

                // Among the states whose code appears here, only the response-token state returns
                // true, and it does so after firing DONE. The device then records the negotiated
                // encryption type, and the session key is derived from the same session.
                if (stateMachine.state().handle(stateMachine, device)) {
                    device.setPowerInfo(wrapper.getEncryptionType());
                    return wrapper.generateSessionKey();
                }
            }
        } catch (SecurityAPIException | ServiceException e) {
            // The state is captured before the reset, so the failure message names the state where
            // the error happened.
            var state = stateMachine.state();
            resetAfterError(e);
            return throwNegotiationFailure(e, state);
        }
    }

    /**
     * Never returns normally. The byte[] return type only lets the caller write return. Timeouts
     * raised while in the challenge request state become WrappedException, and every other case
     * becomes ServiceException.
     */
    private byte[] throwNegotiationFailure(Exception e, NegotiationState state) {
        if (state instanceof ChallengeRequestReceivedState && (e instanceof ProcessTimeoutException || e instanceof UsbRadioTimeoutException)) {
            throw new WrappedException(FAILURE_MESSAGE_PREFIX + state, e);
        } else {
            throw new ServiceException(FAILURE_MESSAGE_PREFIX + state, e);
        }
    }

    private void resetAfterError(Exception e) {
        stateMachine.reset();
        Logger.error(e, "Error occurred during execution of state " + stateMachine.state() + ". The state machine was reset. ");
    }
}
