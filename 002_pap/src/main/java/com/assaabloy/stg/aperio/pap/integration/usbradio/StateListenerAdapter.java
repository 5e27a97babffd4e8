/*
 * Gives an empty body for each radio state event, so subclasses override only what they need.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio;

/**
 * A no-op implementation of {@link StateListener}.
 */
public abstract class StateListenerAdapter implements StateListener {

    /**
     * Shared instance that ignores all state events; CompositeRadioListener starts with it.
     */
    public final static StateListener NOOP = new StateListenerAdapter() {
    };
    @Override
    public void onOpen() {

    }

    @Override
    public void onMessage(RadioMessage message) {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onReset() {

    }

}
