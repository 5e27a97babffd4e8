/*
 * Runs a BLE link through a backend process reached over a local socket. open starts the backend
 * thread and connects a socket to the client endpoint, retrying refused connects for up to 10
 * seconds. It then wraps the socket's streams and starts a polling thread that calls
 * dispatchFrames whenever input is available. dispatchFrames parses the buffered HCI frames and
 * hands each one to the listener given to open. send writes raw bytes only while connected, and
 * disconnect stops polling, closes the streams and kills the process. If establish fails, it
 * closes what it opened and stops the process before throwing an AppException.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.core.exception.AlreadyInUseException;
import com.assaabloy.stg.aperio.pap.core.exception.AppException;
import com.assaabloy.stg.aperio.pap.common.CommandMessage;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.ConnectionInfo;
import com.assaabloy.stg.aperio.pap.integration.usbble.frame.HciFrame;
import com.assaabloy.stg.aperio.pap.integration.usbble.frame.StreamFrameParser;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.PortTask;
import com.assaabloy.stg.aperio.pap.service.ProtocolLogger;
import com.assaabloy.stg.aperio.pap.service.session.ClientEndpoint;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.tinylog.Logger;

/**
 * The connected flag is what allows only one open at a time; the send and disconnect methods
 * synchronise on this instance.
 */
public class BleConnection {

    /**
     * How long a refused connect is tried again while the backend process starts listening, and
     * the pause between tries.
     */
    private static final long BACKEND_START_MILLIS = 10000;
    private static final long CONNECT_RETRY_MILLIS = 100;

    /**
     * A HashSet, so adding the same listener twice leaves one entry and addListener returns false.
     */
    private final Collection<PortTask> listeners = new HashSet<>();

    /**
     * Creates the frame parser that reads from the socket input stream.
     */
    private final FrameParserFactory frameAssembler = new FrameParserFactory();
    private StreamFrameParser frameReader;
    private BleFrameListener frameReceiver;

    private OutputStream outputStream;
    private DataInputStream inputStream;

    private final SocketPollingThreadFactory pollingThreadFactory = new SocketPollingThreadFactory();
    private SocketPollingThread pollingThread;

    private final PythonBackendThreadFactory backendThreadFactory = new PythonBackendThreadFactory();
    private PythonBackendThread backendThread;

    private final SocketConnection socketConnection = new SocketConnection();

    /**
     * Set only after establish succeeds and cleared by disconnect; send, disconnect and open all
     * branch on it.
     */
    private boolean connected;

    /**
     * A second open while connected throws AlreadyInUseException; a runtime failure during
     * establish is wrapped in another AppException.
     */
    public void open(BleFrameListener bleFrameReceiver, ClientEndpoint clientEndpoint) {
        this.frameReceiver = bleFrameReceiver;
        if (!connected) {
            try {
                establish(clientEndpoint);
                connected = true;
            } catch (RuntimeException e) {
                throw new AppException("An error occurred when initializing BLE Communication", e);
            }
        } else {
            throw new AlreadyInUseException("BLE Connection already in use");
        }
    }

    private void establish(final ClientEndpoint clientEndpoint) {
        try {
            // The backend is created for the endpoint's adapter and started before any connect
            // attempt.
            backendThread = backendThreadFactory.create(clientEndpoint.getAdapter());
            // The backend process starts on its own thread and is not listening at once, so a
            // refused connect is tried again until BACKEND_START_MILLIS have passed.
            backendThread.start();
            // With a start at time t, attempts run until t + 10000 ms, spaced 100 ms apart, which
            // gives roughly 100 tries.
            final long giveUpAt = System.currentTimeMillis() + BACKEND_START_MILLIS;
            while (true) {
                try {
                    socketConnection.connect(clientEndpoint);
                    break;
                } catch (ConnectException e) {
                    if (System.currentTimeMillis() >= giveUpAt) {
                        // After the deadline, the last refusal is rethrown and cleaned up like any
                        // other failure.
                        throw e;
                    }
                    Thread.sleep(CONNECT_RETRY_MILLIS);
                }
            }
            outputStream = socketConnection.openOutputStream();
            inputStream = socketConnection.openInputStream();
            // The parser and the polling thread read the same input stream; the poller only checks
            // available() and then calls back into this object.
            frameReader = frameAssembler.create(inputStream);
            pollingThread = pollingThreadFactory.create(CommandMessage.TIMEOUT_BLE_ESTABLISH_SOCKET_CONNECTION, inputStream, this);
            // Polling starts last, so dispatchFrames never runs before the reader and streams
            // exist.
            pollingThread.startPolling();

        } catch (Exception e) {
            // closeQuietly ignores nulls, so a failure at any step can undo only what was opened.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            if (backendThread != null) {
                try {
                    // The thread launches the process, so it is joined before the process is stopped.
                    backendThread.join();
                    backendThread.destroyProcess();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                } catch (RuntimeException ex) {
                    // The launch failed, so there is no process to stop.
                }
            }
            throw new AppException("An error occurred when establishing a socket connection to " + clientEndpoint.getAddress(), e);
        }
    }

    /**
     * Silently does nothing when not connected; synchronisation with disconnect keeps a write from
     * racing the stream close.
     */
    public synchronized void send(ConnectionInfo connectionInfo) throws IOException {
        if (connected) {
            outputStream.write(connectionInfo.toBytes());
            outputStream.flush();
            ProtocolLogger.logSentPacket(ProtocolLogger.Channel.V3N_RAW, connectionInfo);
        }
    }

    public synchronized void disconnect() {
        if (connected) {
            Logger.trace(() -> "Starting to close the BLE connection.");
            // Polling stops before the streams close, so the poller is not left reading a closed
            // stream.
            pollingThread.stopPolling();
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            backendThread.destroyProcess();
            Logger.info(() -> "BLE connection closed");
            connected = false;
            // After this, dispatchFrames fails its precondition until open supplies a new
            // receiver.
            frameReceiver = null;
        }
    }

    /**
     * Close errors are dropped, because the connection is being torn down anyway.
     */
    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
        }
    }

    public boolean addListener(PortTask listener) {
        return listeners.add(listener);
    }

    /**
     * Called from the polling thread; each frame read in this pass goes to the receiver in arrival
     * order.
     */
    public void dispatchFrames() throws IOException {
        Preconditions.checkNotNull(frameReceiver, () -> "Missing frame receiver");
        for (HciFrame frame : readFrames()) {
            frameReceiver.onFrame(frame);
        }
    }

    /**
     * Reads frames while the stream reports buffered bytes; a frame that fails to parse is logged
     * and skipped. A call with nothing available logs a warning and returns an empty list.
     */
    public Iterable<HciFrame> readFrames() throws IOException {
        if (inputStream.available() <= 0) {
            Logger.warn(() -> "Received notification from SocketPollingThread but no data was available");
        }
        Collection<HciFrame> frames = new ArrayList<>();
        while (inputStream.available() > 0) {
            try {
                HciFrame frame = frameReader.readFrame();
                ProtocolLogger.logReceivedPacket(ProtocolLogger.Channel.V3N_RAW, frame);
                // Every frame is logged on the raw channel, and frames that are not data frames
                // are also logged on the second channel.
                if (!frame.isDataFrame()) {
                    ProtocolLogger.logReceivedPacket(ProtocolLogger.Channel.V3N, frame);
                }
                frames.add(frame);
            } catch (IOException e) {
                Logger.warn(e, () -> "Skipping invalid frame");
            }
        }
        return frames;
    }
}
