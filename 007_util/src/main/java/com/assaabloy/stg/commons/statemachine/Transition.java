package com.assaabloy.stg.commons.statemachine;

/**
 * An event that moves a state machine from one state to the next. Transitions are looked up by
 * equals and hashCode, so a transition carrying data matches the registered one when its kind is
 * the same.
 */
public interface Transition {
}
