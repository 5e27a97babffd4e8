/*
 * Builds SocketPollingThread instances that all carry the fixed name SocketPollingThread, passing
 * the timeout, input stream and owning BleConnection through unchanged.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;

import java.io.DataInputStream;

public class SocketPollingThreadFactory {

    private static final String THREAD_NAME = "SocketPollingThread";

    public SocketPollingThread createThread(final TimeoutConfiguration timeout, final DataInputStream input, final BleConnection handler) {
        return new SocketPollingThread(THREAD_NAME, timeout, input, handler);
    }
}
