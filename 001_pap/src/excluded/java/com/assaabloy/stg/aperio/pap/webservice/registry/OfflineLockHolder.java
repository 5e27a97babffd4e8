/*
 * Holds at most one connected offline lock. connect requires that none is held, while getLock and
 * disconnect both require one. Callers therefore go connect, then any number of getLock calls,
 * then disconnect before connecting again.
 */
package com.assaabloy.stg.aperio.pap.webservice.registry;

import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireCondition;
import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireNonNull;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;

import java.util.Objects;

public class OfflineLockHolder {

    private OfflineLock lock;

    public void connect(OfflineLock lock) {
        requireCondition(Objects.isNull(this.lock), () -> "There is an offline lock already connected.");
        this.lock = lock;
    }

    public OfflineLock getLock() {
        checkConnected();
        return lock;
    }

    private void checkConnected() {
        requireNonNull(lock, () -> "No offline lock is currently connected.");
    }

    public void disconnect() {
        checkConnected();
        lock = null;
    }
}
