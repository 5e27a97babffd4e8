/*
 * Supplies the current time as a long; SystemClock gives epoch milliseconds.
 */
package com.assaabloy.stg.commons.util;

public interface Clock {

    long now();
}
