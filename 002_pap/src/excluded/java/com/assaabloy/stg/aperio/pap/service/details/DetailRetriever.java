/*
 * Base class for one device detail. It pairs a log label, a fallback value, a setter that stores a
 * value on the ComHub and a retriever that reads the value through a BleSession. A reader first
 * calls isApplicable on the session's device and, if it returns true, calls loadDetail, which
 * writes the fallback and then the value it read.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.command.exception.CommandException;
import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;

import org.tinylog.Logger;

abstract class DetailRetriever<T> {

    private static final String separator = " from ";

    private final String label;
    /**
     * The fallback value, written before every read. It remains on the device when the read throws
     * CommandException.
     */
    private final T value;
    private final Setter<T> setter;
    private final Retriever<T> retriever;

    DetailRetriever(final String label, final T value, final Setter<T> setter, final Retriever<T> retriever) {
        this.label = label;
        this.value = value;
        this.setter = setter;
        this.retriever = retriever;
    }

    /**
     * Final, so every subclass keeps the same store-then-read order. Only CommandException is
     * caught; any other exception leaves the fallback stored and propagates to the reader's loop.
     */
    final void loadDetail(BleSession mhSession) {
        final ComHub comHub = mhSession.getDevice();

        Logger.trace(() -> "Starting to retrieve " + label + separator + comHub);

        try {
            // Store the default value first so a failed retrieval leaves it in place
            setter.set(comHub, value);
            setter.set(comHub, retriever.retrieve(mhSession));
            Logger.debug(() -> "Successfully retrieved " + label + separator + comHub);
        }
        catch (CommandException e) {
            Logger.error(e, () -> "Unable to retrieve " + label + separator + comHub);
        }
    }

    /**
     * By default the detail applies to every device. Subclasses narrow this by firmware version,
     * SOAA flag or RFID configuration.
     */
    boolean isApplicable(ComHub comHub) {
        return true;
    }

    public String getLabel()
    {
        return label;
    }

    @FunctionalInterface
    interface Setter<T> {

        void set(ComHub comHub, T value);

    }

    @FunctionalInterface
    interface Retriever<T> {

        T retrieve(BleSession session);

    }

}
