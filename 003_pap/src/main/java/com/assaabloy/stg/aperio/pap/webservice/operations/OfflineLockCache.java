/*
 * Holds at most one connected offline lock: update succeeds only when empty, and getOfflineLock
 * and clear only when filled, so calls must run update, use, clear in that order or Validate
 * throws IllegalArgumentException.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;

import org.apache.commons.lang.Validate;

public class OfflineLockCache {

    private OfflineLock offlineLock;

    public void update(final OfflineLock offlineLock) {
        Validate.isTrue(isCacheEmpty(), "There is an offline lock already connected.");
        // Passing null here leaves the cache empty.
        this.offlineLock = offlineLock;
    }

    private boolean isCacheEmpty() {
        return offlineLock == null;
    }

    public OfflineLock getOfflineLock() {
        validateAnOfflineLockIsAlreadyConnected();
        return offlineLock;
    }

    private void validateAnOfflineLockIsAlreadyConnected() {
        Validate.isTrue(!isCacheEmpty(), "No offline lock is currently connected.");
    }

    public void clear() {
        validateAnOfflineLockIsAlreadyConnected();
        offlineLock = null;
    }
}
