/*
 * Acts as one listener in front of many. Lock-activation events fan out to every registered
 * listener in registration order. Progress events go to a single replaceable progress listener,
 * which starts as ProgressListener.NULL. Errors are recorded per device for later reading. NULL is
 * one shared proxy that differs from a new instance only in its toString.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.util.Sleeper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ListenerProxy implements LockActivationListener, ProgressListener {

    /**
     * An ArrayList keeps duplicates, so a listener added twice is called twice. remove drops only
     * its first occurrence.
     */
    private final Collection<LockActivationListener> lockActivationListeners = new ArrayList<>();

    /**
     * LinkedHashMap keeps devices in first-error order. A later error for the same device replaces
     * the exception but keeps the device's position.
     */
    private final Map<Device<?>, ServiceException> errorInformation = new LinkedHashMap<>();

    /**
     * Starting from the do-nothing listener lets the forwarding methods call it without a null
     * check. Setting null makes those calls throw NullPointerException.
     */
    private ProgressListener progressListener = ProgressListener.NULL;

    public static final ListenerProxy NULL = new ListenerProxy() {
        @Override
        public String toString() {
            return CommonTranslatedMessages.UNKNOWN;
        }
    };


    public void addLockActivationListener(LockActivationListener lockActivationListener) {
        lockActivationListeners.add(lockActivationListener);
    }

    public void removeLockActivationListener(LockActivationListener lockActivationListener) {
        lockActivationListeners.remove(lockActivationListener);
    }


    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }


    @Override
    public void startWaitingForLockActivation(final TimeWrapper timeToWait,
                                              final Sleeper sleeper) {
        // Adding or removing a listener from inside one of these callbacks changes the list while
        // forEach walks it, which makes ArrayList throw ConcurrentModificationException.
        lockActivationListeners.forEach(lockActivationListener ->
                                                lockActivationListener
                                                        .startWaitingForLockActivation(timeToWait, sleeper));
    }

    @Override
    public void lockActivationTimedOut(Device<?> device) {
        lockActivationListeners.forEach(lockActivationListener ->
                lockActivationListener
                        .lockActivationTimedOut(device));
    }

    @Override
    public void doneWaitingForLockActivation() {
        lockActivationListeners.forEach(LockActivationListener::doneWaitingForLockActivation);
    }

    @Override
    public void lockResponded() {
        lockActivationListeners.forEach(LockActivationListener::lockResponded);
    }

    @Override
    public void beforeStart() {
        progressListener.beforeStart();
    }

    @Override
    public void onProgress(final ProgressEvent event) {
        progressListener.onProgress(event);
    }

    @Override
    public void afterEnd() {
        progressListener.afterEnd();
    }

    @Override
    public void done() {
        progressListener.done();
    }

    public void onError(Device<?> device, ServiceException e) {
        errorInformation.put(device, e);
    }

    /**
     * Returns the live map, not a copy, so callers see later errors and can change its contents.
     */
    public Map<Device<?>, ServiceException> getErrorInformation() {
        return errorInformation;
    }
}
