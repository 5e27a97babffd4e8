package com.assaabloy.stg.commons.statemachine;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.tinylog.TaggedLogger;

/**
 * A state machine over states of type S: a start state and a table of (state, transition) to next
 * state. A transition not registered for the current state throws IllegalStateException.
 */
public class StateMachine<S> implements StateContext {

    /**
     * Not final: setLOGGER may replace it, and a tinylog logger, once set, is used instead.
     */
    private Log LOGGER = LogFactory.getLog(StateMachine.class);
    private TaggedLogger logger;

    /**
     * One map per from-state; registering the same state and transition again replaces the target.
     */
    private final Map<S, Map<Transition, S>> transitions = new HashMap<S, Map<Transition, S>>();
    private S startState;
    private S state;
    private Transition transition;

    public void setLOGGER(Log log) {
        LOGGER = log;
    }

    public void setLogger(TaggedLogger logger) {
        this.logger = logger;
    }

    /**
     * Also makes it the current state.
     */
    public void registerStartState(S start) {
        startState = start;
        // Registering again moves the machine back to the new start, but keeps the last
        // transition.
        state = start;
    }

    public void registerState(S from, S to, Transition transition) {
        Map<Transition, S> targets = transitions.get(from);
        if (targets == null) {
            targets = new HashMap<Transition, S>();
            transitions.put(from, targets);
        }
        targets.put(transition, to);
    }

    public S state() {
        return state;
    }

    @Override
    public void changeState(Transition transition) {
        Map<Transition, S> targets = transitions.get(state);
        // An unknown state and an unknown transition both end in the exception below, as does a
        // transition registered with a null target.
        S next = targets == null ? null : targets.get(transition);
        if (next == null) {
            throw new IllegalStateException("No transition " + transition + " registered for state " + state);
        }
        // Logged before the change, so the message shows the old and the new state.
        debug("State change " + state + " -> " + next + " on " + transition);
        // State and transition change only after the check, so a failed change leaves both as they
        // were.
        state = next;
        this.transition = transition;
    }

    @Override
    public Transition getTransition() {
        return transition;
    }

    /**
     * Back to the start state, with no transition.
     */
    public void reset() {
        debug("State machine reset from " + state + " to " + startState);
        state = startState;
        transition = null;
    }

    private void debug(String message) {
        if (logger != null) {
            logger.debug(message);
        } else {
            LOGGER.debug(message);
        }
    }
}
