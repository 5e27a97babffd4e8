/*
 * Background worker that watches the BLE socket's input stream. When bytes are buffered, it asks
 * the owning BleConnection to parse them and pass them to the listener.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.common.TaskWorker;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;

import java.io.DataInputStream;
import java.io.IOException;

import org.tinylog.Logger;

public class SocketPollingThread extends TaskWorker {

    private final DataInputStream input;
    private final BleConnection handler;

    public SocketPollingThread(final String threadName, final TimeoutConfiguration timeout, final DataInputStream input, final BleConnection handler) {
        super(threadName, timeout);
        this.input = input;
        this.handler = handler;
    }

    @Override
    protected void execute() throws InterruptedException {
        try {
            // Checks available first, so the connection is called only when there is data to
            // parse.
            if (input.available() > 0) {
                handler.dispatchFrames();
            }
        } catch (IOException e) {
            Logger.warn(e, "IOException caught, exiting thread " + super.getThreadName());
            // An IOException is turned into an InterruptedException, the only checked exception
            // execute declares.
            throw new InterruptedException();
        }
    }
}
