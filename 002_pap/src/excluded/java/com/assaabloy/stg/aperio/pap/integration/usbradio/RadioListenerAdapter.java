/*
 * Gives an empty body for each radio event, so a subclass overrides only the events it cares
 * about. NOOP is a shared instance that ignores every event.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;

import com.assaabloy.stg.aperio.pap.common.Duration;
import com.assaabloy.stg.aperio.pap.common.EventContext;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;

/**
 * Default no-op implementations for {@link RadioListener} methods.
 */
public abstract class RadioListenerAdapter implements RadioListener {

    /**
     * Anonymous subclass with no overrides, usable wherever a listener is required but no reaction
     * is wanted.
     */
    public final static RadioListener NOOP = new RadioListenerAdapter() {
    };
    
    @Override
    public void onCommand(TimeoutConfiguration command, EventContext context) {
    }

    @Override
    public void onNotification(Duration notification, EventContext context) {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onPortChanged(Device devices) {
    }
    
    

}
