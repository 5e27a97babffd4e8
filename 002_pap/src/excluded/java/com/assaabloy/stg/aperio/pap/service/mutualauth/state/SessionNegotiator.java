/*
 * Drives a mutual challenge-response session negotiation with one device over the radio, using a
 * state machine whose states are wired together by negotiation stages. negotiate first pushes the
 * per-call settings into the state objects, then steps the machine until a state reports the end,
 * and returns a new session key. An overall session timeout bounds the loop. Security and service
 * failures reset the machine and are rethrown as a negotiation or service exception.
 */
package com.assaabloy.stg.aperio.pap.service.mutualauth.state;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;

import com.assaabloy.stg.aperio.pap.common.exception.AlreadyInUseException;
import com.assaabloy.stg.aperio.pap.common.exception.NegotiationException;
import com.assaabloy.stg.aperio.pap.common.exception.NoResponseException;
import com.assaabloy.stg.aperio.pap.error.exception.TimeoutException;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.util.Duration;
import com.assaabloy.stg.aperio.pap.integration.AperioClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.service.security.session.SessionCipher;
import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.statemachine.StateMachine;
import com.assaabloy.stg.commons.util.Clock;
import com.assaabloy.stg.commons.util.SystemClock;

import org.tinylog.Logger;

/**
 * {@link #DEFAULT_TIMEOUT} is the default timeout, based on {@link ApCmdLockAccessDecisionTimeOut#DEFAULT}.
 */
public class SessionNegotiator {

  public static final Duration      DEFAULT_TIMEOUT = ApCmdLockAccessDecisionTimeOut.DEFAULT.toDuration();

  /**
   * Wall clock used both to set and to check the overall negotiation deadline.
   */
  private final Clock               clock           = new SystemClock();
  /**
   * Holds the current state. Each state advances it through changeState on the StateContext it is
   * passed.
   */
  private final StateMachine<NegotiationState> stateMachine    = new StateMachine<>();
  private final StartState          startState;
  private final ChallengeRequestState challengeState;
  private final BusyReceivedState   busyState;
  private final ChallengeResponseTokenState tokenState;

  public SessionNegotiator(AperioClient radio) {
    stateMachine.setLogger(Logger.tag(null));
    IdleState idleState = new IdleState();
    startState = new StartState(radio, stateMachine);
    challengeState = new ChallengeRequestState(radio);
    this.busyState = new BusyReceivedState(radio);
    tokenState = new ChallengeResponseTokenState();

    // Every run begins on idle, and the token state's DONE transition returns the machine there.
    stateMachine.registerStartState(idleState);

    // Transitions are matched by stage only, so these registrations without a response also match
    // the response-carrying transitions made at runtime.
    stateMachine.registerState(idleState, startState, new ResponseTransition(NegotiationStage.START));

    // An unsupported encryption mode loops back to the start state, which retries with the
    // downgraded cipher.
    stateMachine.registerState(startState, startState, new ResponseTransition(NegotiationStage.UNSUPPORTED_ENCRYPTION_MODE));
    stateMachine.registerState(startState, challengeState, new ResponseTransition(NegotiationStage.CHALLENGE_REQUEST_RECEIVED));
    stateMachine.registerState(challengeState, tokenState, new ResponseTransition(NegotiationStage.CHALLENGE_RESPONSE_TOKEN_RECEIVED));
    stateMachine.registerState(challengeState, startState, new ResponseTransition(NegotiationStage.UNSUPPORTED_ENCRYPTION_MODE));

    // After a busy reply the busy state waits for "not busy", and the machine then returns to the
    // start state to send the session start again.
    stateMachine.registerState(startState, busyState, new ResponseTransition(NegotiationStage.BUSY_RECEIVED));
    stateMachine.registerState(busyState, startState, new ResponseTransition(NegotiationStage.NOT_BUSY_RECEIVED));
    stateMachine.registerState(tokenState, idleState, new ResponseTransition(NegotiationStage.DONE));
  }

  public byte[] negotiate(final Device device, TimeoutConfiguration timeout, int retries, SessionCipher session, RadioListener radioListener,
                          Duration busyStateTimeout) {
    // The state objects are reused across calls, so every setting must be pushed before the run
    // starts. Otherwise a state would read a missing setting or one left over from a previous
    // call.
    challengeState.setSession(session);
    tokenState.setSession(session);
    busyState.setDeadline(busyStateTimeout);
    startState.setTimeout(timeout);
    startState.setRetries(retries);
    startState.setSession(session);

    return runNegotiation(session, device, radioListener);
  }

  private byte[] runNegotiation(SessionCipher session, Device device, RadioListener radioListener) {
    try {
      boolean endState;
      // The deadline for the whole negotiation, fixed once per run and counted across every state
      // and retry.
      Duration timeout = Duration.fromNow(TimeoutConfiguration.MUTUAL_CHALLENGE_RESPONSE_NEGOTIATION_SESSION_TIMEOUT, clock);

      boolean disconnected = false;
      do {
        Logger.debug(() -> "In negotiation state " + stateMachine.state());
        if (timeout.isExpired(clock)) {
          // The overall timeout is checked before each step, so a single slow step can run past it
          // before it is detected.
          throw new AlreadyInUseException("Timeout while negotiating session. Waited for " + TimeoutConfiguration.MUTUAL_CHALLENGE_RESPONSE_NEGOTIATION_SESSION_TIMEOUT +
                                          " without being able to complete the session negotiation. In state " + stateMachine.state());
        }
        // The listener is notified only once, on first reaching the challenge or busy state
        if (!disconnected) {
          // The states are compared as the exact instances held in this class's fields.
          if (stateMachine.state().equals(challengeState) || stateMachine.state().equals(busyState)) {
            disconnected = true;
            radioListener.onDisconnected();
          }
        }
        // The machine itself is passed as the StateContext, so each state moves the machine
        // directly.
        endState = stateMachine.state().handle(stateMachine, device);
      } while (!endState);
      // The cipher may have been downgraded during negotiation, so the device records the
      // encryption type that was finally used.
      device.setEncType(session.getEncType());
      return session.newSessionKey();
    } catch (SecurityAPIException | ServiceException e) {
      // The state is captured before the reset because resetting changes it, and the failing state
      // is needed for the error message.
      NegotiationState currentState = stateMachine.state();
      resetAfterError(e);
      // wrapFailure always throws, so this return never completes with a value.
      return wrapFailure(e, currentState);
    }
  }

  private byte[] wrapFailure(Exception e, NegotiationState currentState) {
    // A timeout or missing response while in the challenge request state becomes a
    // NegotiationException. Every other failure becomes a ServiceException.
    if ((currentState instanceof ChallengeRequestState) && (e instanceof TimeoutException || e instanceof NoResponseException)) {
      throw new NegotiationException("Unable to negotiate session. Exception in state " + currentState, e);
    } else {
      throw new ServiceException("Unable to negotiate session. Exception in state " + currentState, e);
    }
  }

  private void resetAfterError(Exception e) {
    // After the reset, the next negotiate call begins again from idle.
    stateMachine.reset();
    Logger.error(e, "Error occurred during execution of state " + stateMachine.state() + ". The state machine was reset. ");
  }
}
