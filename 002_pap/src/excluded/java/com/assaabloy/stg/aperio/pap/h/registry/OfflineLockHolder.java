/*
 * Single-slot holder for one connected offline lock. Calls must go setLock, then any number of
 * getLock calls, then clearLock before the next setLock; a call out of that order fails through
 * Validate.
 */
package com.assaabloy.stg.aperio.pap.h.registry;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;

import java.util.Objects;

/**
 * Holds the currently connected offline lock.
 */
public class OfflineLockHolder {

    private ComHub lock;

    public void setLock(ComHub comHub) {
        Validate.isTrue(Objects.isNull(lock), "There is an offline lock already connected.");
        lock = comHub;
    }

    public ComHub getLock() {
        checkConnected();
        return this.lock;
    }

    private void checkConnected() {
        Validate.notNull(lock, "No offline lock is currently connected.");
    }

    public void clearLock() {
        checkConnected();
        lock = null;
    }
}
