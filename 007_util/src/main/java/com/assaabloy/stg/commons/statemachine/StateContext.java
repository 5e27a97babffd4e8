package com.assaabloy.stg.commons.statemachine;

/**
 * What a state sees of its state machine: it fires the next transition and reads the one that led
 * to it.
 */
public interface StateContext {

    /**
     * Moves to the state registered for the current state and this transition.
     */
    void changeState(Transition transition);

    /**
     * The transition that led to the current state; null after a start or reset.
     */
    Transition getTransition();
}
