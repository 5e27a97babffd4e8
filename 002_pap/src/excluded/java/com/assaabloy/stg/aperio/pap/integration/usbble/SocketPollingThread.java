/*
 * Supplies the poll step for the BLE socket: each poll calls BleConnection.dispatchFrames when the
 * input stream reports buffered bytes. The scheduling and timeout message are handled by
 * TimedPollingThread. An IOException is logged and rethrown as InterruptedException, the only
 * checked exception poll declares.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.common.CommandMessage;
import com.assaabloy.stg.aperio.pap.common.TimedPollingThread;

import java.io.DataInputStream;
import java.io.IOException;

import org.tinylog.Logger;

public class SocketPollingThread extends TimedPollingThread {

    private final DataInputStream input;
    private final BleConnection bleConnection;

    public SocketPollingThread(String threadName, CommandMessage timeoutMessage, DataInputStream dataInputStream, BleConnection bleConnection) {
        super(threadName, timeoutMessage);
        this.input = dataInputStream;
        this.bleConnection = bleConnection;
    }

    @Override
    protected void poll() throws InterruptedException {
        try {
            if (input.available() > 0) {
                bleConnection.dispatchFrames();
            }
        } catch (IOException e) {
            Logger.warn(e, "IOException caught, exiting thread " + super.getThreadName());
            throw new InterruptedException();
        }
    }
}
