package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Anything with an event time; serializable so stored logs can be persisted.
 */
@FunctionalInterface
public interface Timestamped extends Serializable {

    /**
     * Returns the timestamp of the event.
     *
     * @return the timestamp
     */
    public Calendar getTimestamp();
}
