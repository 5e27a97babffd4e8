/*
 * Fans each RadioListener callback out to a list of registered listeners, and forwards each
 * ComHubSelector call to one replaceable delegate, so callers deal with a single object. It also
 * keeps a per-device map of ServiceException values filled through putSettings.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class RadioListenerHub implements RadioListener, ComHubSelector {

    /**
     * Shared sentinel whose toString gives the translated unknown text. It is an ordinary hub, so
     * listeners, a delegate and settings can still be set on it.
     */
    public static final RadioListenerHub EMPTY = new RadioListenerHub() {
        @Override
        public String toString() {
            return CommonTranslatedMessages.UNKNOWN;
        }
    };
    /**
     * The ArrayList keeps registration order and allows duplicates: a listener added twice is
     * notified twice, and removeListener drops only the first occurrence.
     */
    private final Collection<RadioListener> listeners = new ArrayList<>();
    /**
     * The LinkedHashMap keeps insertion order; putting the same device again replaces its value
     * without moving it.
     */
    private final Map<DeviceInfo, ServiceException> settings = new LinkedHashMap<>();
    /**
     * Starts as the no-op selector, so connect, send, disconnect and reset can be called before
     * setDelegate.
     */
    private ComHubSelector delegate = NoOpComHubSelector.NO_OP;

    public void addListener(RadioListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RadioListener listener) {
        listeners.remove(listener);
    }

    public void setDelegate(ComHubSelector delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResponse(TimeoutConfiguration timeoutConfiguration,
                           Sleeper sleeper) {
        // ArrayList.forEach throws ConcurrentModificationException if a listener adds or removes
        // listeners while this loop runs.
        listeners.forEach(listener -> listener.onResponse(timeoutConfiguration, sleeper));
    }

    @Override
    public void onEvent(TimeWrapper deadline,
                        Sleeper sleeper) {
        listeners.forEach(listener -> listener.onEvent(deadline, sleeper));
    }

    @Override
    public void onPortChanged(DeviceInfo deviceInfo) {
        listeners.forEach(listener -> listener.onPortChanged(deviceInfo));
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
    public void connect() {
        delegate.connect();
    }

    @Override
    public void send(FormattedMessage message) {
        delegate.send(message);
    }

    @Override
    public void disconnect() {
        delegate.disconnect();
    }

    @Override
    public void reset() {
        delegate.reset();
    }

    public void putSettings(DeviceInfo deviceInfo,
                            ServiceException releaseVersion) {
        this.settings.put(deviceInfo, releaseVersion);
    }

    public Map<DeviceInfo, ServiceException> getSettings() {
        // Returns the live map, so changes made by callers show up in the hub.
        return settings;
    }

    protected ComHubSelector getDelegate() {
        return delegate;
    }
}
