/*
 * Base for tasks that each fetch one value over a LockSession and write it onto the session's
 * OfflineLock. Subclasses supply a label, a default value, a Setter and a Retriever. run writes
 * the default, then writes the retrieved result through the same setter. isApplicable is true
 * unless a subclass overrides it.
 */
package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.error.exception.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import org.tinylog.Logger;

/**
 * Retrieves one piece of information through a lock session and stores it on the session's device.
 */
abstract class RetrievalTask<T> {
    @FunctionalInterface interface Setter<T> {
        void set(OfflineLock d, T t);
    }

    @FunctionalInterface interface Retriever<T> {
        T retrieve(LockSession s);
    }

    private static final String FROM_SEPARATOR = " from ";
    private final String label;
    private final T value;
    private final Setter<T> setter;
    private final Retriever<T> retriever;

    RetrievalTask(String label, T value, Setter<T> setter, Retriever<T> retriever) {
        this.label = label;
        this.value = value;
        this.setter = setter;
        this.retriever = retriever;
    }

    final void run(LockSession session) {
        OfflineLock device = session.getDevice();
        Logger.trace(() -> "Starting to retrieve " + label + FROM_SEPARATOR + device);
        try {
            // Store the default value first, then the retrieved one
            setter.set(device, value);
            // If retrieve throws UnknownCommandException, this set is skipped and the default
            // stays on the device. Other exceptions also leave the default in place but propagate
            // out of run.
            setter.set(device, retriever.retrieve(session));
            Logger.debug(() -> "Successfully retrieved " + label + FROM_SEPARATOR + device);
        } catch (UnknownCommandException e) {
            Logger.error(e, () -> "Unable to retrieve " + label + FROM_SEPARATOR + device);
        }
    }

    boolean isApplicable(OfflineLock device) {
        return true;
    }

    public String getTitleTranslationKey() {
        return label;
    }
}
