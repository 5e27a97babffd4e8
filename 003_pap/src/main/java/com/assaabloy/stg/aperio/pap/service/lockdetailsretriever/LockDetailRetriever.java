/*
 * Base class for one step of the lock detail sweep: read a single value from an offline lock
 * session and store it on the lock. Each subclass supplies a log description, a fallback value, a
 * setter and a session read. It can also narrow isApplicable. The sweep calls isApplicable first
 * and then execute, because execute itself never checks applicability.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class LockDetailRetriever<T> {

    private static final Log LOGGER = LogFactory.getLog(LockDetailRetriever.class);

    private final String description;
    private final T defaultValue;
    private final Setter<T> setter;
    private final Retriever<T> retriever;

    protected LockDetailRetriever(final String description, final T defaultValue, final Setter<T> setter, final Retriever<T> retriever) {
        this.description = description;
        this.defaultValue = defaultValue;
        this.setter = setter;
        this.retriever = retriever;
    }

    /**
     * Resets the detail to the default, then overwrites it with the value read. If the read throws
     * UnknownCommandException, the lock keeps the default rather than a value from an earlier
     * read, and the sweep continues. Any other ServiceException skips the second set and
     * propagates to the caller.
     */
    final void execute(final OfflineLockSession lockSession) throws ServiceException {
        OfflineLock lock = lockSession.getDevice();
        LOGGER.debug("Starting to retrieve " + description + " from " + lock);
        try {
            setter.set(lock, defaultValue);
            setter.set(lock, retriever.retrieve(lockSession));
            LOGGER.debug("Successfully retrieved " + description + " from " + lock);
        } catch (UnknownCommandException exception) {
            LOGGER.info("Could not retrieve " + description + " from " + lock, exception);
        }
    }

    /**
     * By default a step applies to every lock. Subclasses override this to gate on RFIF version,
     * SOAA status or configured RFID types.
     */
    protected boolean isApplicable(final OfflineLock offlineLock) {
        return true;
    }

    @FunctionalInterface
    public interface Setter<T> {
        void set(OfflineLock offlineLock, T value);
    }

    /**
     * The read may throw ServiceException. Only UnknownCommandException is caught by execute.
     */
    @FunctionalInterface
    public interface Retriever<T> {
        T retrieve(OfflineLockSession lockSession) throws ServiceException;
    }
}
