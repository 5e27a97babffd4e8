/*
 * Fans out radio events to any number of registered RadioListener instances, in the order they
 * were added. State events (open, message, close, reset) go only to a single StateListener, which
 * is NOOP until setStateListener is called. The class also keeps an ordered map from Device to
 * ServiceException, exposed through putChannelSetting and getChannelSettings.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.common.UiConstants;

import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;

import com.assaabloy.stg.aperio.pap.common.Duration;
import com.assaabloy.stg.aperio.pap.common.EventContext;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A composite radio listener implementation that delegates events to one or more listeners
 */
public class CompositeRadioListener implements RadioListener, StateListener {
    /**
     * An ArrayList allows duplicates, so a listener added twice receives each event twice. Remove
     * drops only its first occurrence.
     */
    private final Collection<RadioListener> listeners = new ArrayList<>();
    /**
     * LinkedHashMap keeps the order in which devices were first put. Putting the same device again
     * replaces its value but keeps its position.
     */
    private final Map<Device, ServiceException> channelSettings = new LinkedHashMap<>();
    /**
     * Starts as the no-op adapter, so state events can be forwarded before any state listener has
     * been set.
     */
    private StateListener stateListener = StateListenerAdapter.NOOP;
    /**
     * A shared instance whose toString returns UiConstants.UNKNOWN. Otherwise it behaves like any
     * other composite.
     */
    public static final CompositeRadioListener EMPTY = new CompositeRadioListener() {

        @Override
        public String toString() {
            return UiConstants.UNKNOWN;
        }
    };

    public void addListener(RadioListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RadioListener listener) {
        listeners.remove(listener);
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }
    
    @Override
    public void onCommand(TimeoutConfiguration command, EventContext context) {
        // ArrayList.forEach delivers in order. An exception from one listener stops delivery to
        // the later ones. Adding or removing listeners from inside a callback raises
        // ConcurrentModificationException.
        listeners.forEach(l -> l.onCommand(command, context));
    }

    @Override
    public void onNotification(Duration notification, EventContext context) {
        listeners.forEach(l -> l.onNotification(notification, context));
    }

    @Override
    public void onPortChanged(Device devices) {
        listeners.forEach(l -> l.onPortChanged(devices));
    }

    @Override
    public void onConnected() {
        listeners.forEach(RadioListener::onConnected);
    }

    @Override
    public void onDisconnected() {
        listeners.forEach(RadioListener::onDisconnected);
    }

    @Override
    public void onOpen() {
        // Unlike the radio events above, state events reach only the one state listener.
        stateListener.onOpen();
    }

    @Override
    public void onMessage(RadioMessage message) {
        stateListener.onMessage(message);
    }

    @Override
    public void onClose() {
        stateListener.onClose();
    }

    @Override
    public void onReset() {
        stateListener.onReset();
    }

    public void putChannelSetting(Device device, ServiceException role) {
        this.channelSettings.put(device, role);
    }

    public Map<Device, ServiceException> getChannelSettings() {
        // Returns the live map, so changes made by callers affect this composite.
        return channelSettings;
    }
    
    protected StateListener getStateListener() {
        return stateListener;
    }

}
