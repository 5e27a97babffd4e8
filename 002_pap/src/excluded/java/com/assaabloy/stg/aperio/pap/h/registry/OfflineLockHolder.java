package com.assaabloy.stg.aperio.pap.h.registry;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.common.Preconditions;

import java.util.Objects;

/**
 * Holds the currently connected offline lock.
 */
public class OfflineLockHolder {

    /**
     * Only one offline lock can be held at a time; it must be cleared before another is set.
     */
    private ComHub lock;

    public void setLock(ComHub comHub) {
        // Setting while a lock is held fails rather than replacing it.
        Preconditions.requireCondition(Objects.isNull(lock), () -> "There is an offline lock already connected.");
        lock = comHub;
    }

    public ComHub getLock() {
        checkConnected();
        return this.lock;
    }

    private void checkConnected() {
        Preconditions.requireNonNull(lock, () -> "No offline lock is currently connected.");
    }

    public void clearLock() {
        // Clearing when nothing is connected fails, so each clear must pair with an earlier set.
        checkConnected();
        lock = null;
    }
}
