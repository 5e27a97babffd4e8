/*
 * Clock backed by System.currentTimeMillis, giving milliseconds since the Unix epoch.
 */
package com.assaabloy.stg.commons.util;

public class SystemClock implements Clock {

    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
