/*
 * Builds SocketPollingThread instances that all share the thread name SocketPollingThread, passing
 * the timeout message, input stream and owning connection straight through.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.common.CommandMessage;

import java.io.DataInputStream;

public class SocketPollingThreadFactory {

    private static final String THREAD_NAME = "SocketPollingThread";

    public SocketPollingThread create(final CommandMessage timeoutMessage, final DataInputStream dataInputStream, final BleConnection bleConnection) {
        return new SocketPollingThread(THREAD_NAME, timeoutMessage, dataInputStream, bleConnection);
    }
}
