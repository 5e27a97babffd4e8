/*
 * Runs a BLE link through a local Python backend process. connect starts the backend thread,
 * connects a socket to the endpoint's address (retrying while the connection is refused), wraps
 * the socket streams, and starts a polling thread that calls dispatchFrames when bytes arrive.
 * Incoming bytes are parsed into HciFrames, logged, and passed to the single BleFrameListener
 * given to connect. send writes frames as ApCmd bytes to the socket. The connected flag gates send
 * and disconnect and makes a second connect fail; disconnect stops polling, closes the streams and
 * kills the backend process.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.exception.service.CommunicationTimeoutException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.integration.usbble.frame.FrameParser;
import com.assaabloy.stg.aperio.pap.integration.usbble.frame.HciFrame;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.PortTask;
import com.assaabloy.stg.aperio.pap.service.PacketLogger;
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

public class BleConnection {

    /**
     * The pause between tries of a refused connect while the backend process starts listening.
     */
    private static final long CONNECT_RETRY_MILLIS = 100;

    private final Collection<PortTask> frameListeners;
    private final FrameParserFactory frameReaderFactory;
    /**
     * Parses from inputStream, the same stream the polling thread checks, so parsing runs on
     * whichever thread calls readFrames.
     */
    private FrameParser frameReader;
    private BleFrameListener frameReceiver;

    private OutputStream outputStream;
    private DataInputStream inputStream;

    private final SocketPollingThreadFactory pollingThreadFactory;
    private SocketPollingThread pollingThread;

    private final PythonBackendThreadFactory backendThreadFactory;
    private PythonBackendThread backendThread;

    private final SocketConnection socketConnector;

    /**
     * Set only after openConnection succeeds and cleared again by disconnect.
     */
    private boolean connected;

    public BleConnection() {
        frameListeners = new HashSet<>();
        frameReaderFactory = new FrameParserFactory();
        pollingThreadFactory = new SocketPollingThreadFactory();
        backendThreadFactory = new PythonBackendThreadFactory();
        socketConnector = new SocketConnection();
    }

    public void connect(final BleFrameListener receiver, final ClientEndpoint info) throws ServiceException {
        this.frameReceiver = receiver;

        if (!connected){
            try {
                openConnection(info);
                connected = true;
            } catch (final RuntimeException e) {
                throw new ServiceException("An error occurred when initializing BLE Communication", e);
            }
        } else {
            // A second connect while a link is open is refused with this exception instead of
            // opening another socket.
            throw new CommunicationTimeoutException("BLE Connection already in use");
        }
    }

    private void openConnection(final ClientEndpoint pairingInfo) throws ServiceException {
        try {
            //Open PythonBackendThread
            backendThread = backendThreadFactory.createThread(pairingInfo.getAdapter());
            // The backend process starts on its own thread and is not listening at once, so a
            // refused connect is tried again until the socket connection timeout has passed.
            backendThread.start();

            //Connect socket
            final long giveUpAt = System.currentTimeMillis() + TimeoutConfiguration.TIMEOUT_BLE_ESTABLISH_SOCKET_CONNECTION.getTimeMilliseconds();
            // Example: with a 2000 ms budget and a backend that starts listening after 350 ms, the
            // fourth try at about 300 ms is refused and the fifth try at about 400 ms succeeds.
            // Any IOException other than ConnectException leaves the loop at once.
            while (true) {
                try {
                    socketConnector.connect(pairingInfo);
                    break;
                } catch (final ConnectException e) {
                    if (System.currentTimeMillis() >= giveUpAt) {
                        throw e;
                    }
                    Thread.sleep(CONNECT_RETRY_MILLIS);
                }
            }
            this.outputStream = socketConnector.openOutputStream();
            this.inputStream = socketConnector.openInputStream();

            frameReader = frameReaderFactory.createParser(inputStream);

            // The polling thread gets this connection as its handler and calls back into
            // dispatchFrames whenever the stream has bytes available.
            pollingThread = pollingThreadFactory.createThread(TimeoutConfiguration.TIMEOUT_BLE_ESTABLISH_SOCKET_CONNECTION, inputStream, this);
            pollingThread.start();

        } catch (final Exception e) {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            if (backendThread != null) {
                stopBackend();
            }
            throw new ServiceException("An error occurred when establishing a socket connection to " + pairingInfo.getAddress(), e);
        }
    }

    /**
     * The backend thread launches the process, so it is joined first: a connect that fails at once
     * would otherwise find no process yet and leave the one launched after it running.
     */
    private void stopBackend() {
        try {
            backendThread.join();
            backendThread.killProcess();
        } catch (final InterruptedException ex) {
            Thread.currentThread().interrupt();
        } catch (final RuntimeException ex) {
            // The launch failed, so there is no process to stop.
            Logger.debug(ex, "No BLE backend process to stop");
        }
    }

    /**
     * Does nothing when not connected. Being synchronized with disconnect keeps the stream from
     * being closed in the middle of a write.
     */
    public synchronized void send(final HciFrame frame) throws IOException {
        if (connected){
            outputStream.write(frame.toApCmd());
            outputStream.flush();

            PacketLogger.logOutgoing(PacketLogger.LogChannel.V3N_RAW, frame);
        }
    }

    public synchronized void disconnect() {
        if (connected){
            Logger.trace(() -> "Starting to close the BLE connection.");
            // Polling stops first, so the polling thread no longer reads from the streams that are
            // closed next.
            pollingThread.stop();

            closeQuietly(inputStream);
            closeQuietly(outputStream);

            // Kills the process directly without the join in stopBackend. A connected link means
            // the socket reached the process, so the process is already running.
            backendThread.killProcess();

            Logger.info(() -> "BLE connection closed");
            connected = false;
            // With the receiver cleared, a later dispatchFrames fails its Validate check until
            // connect is called again.
            frameReceiver = null;
        }
    }

    private void closeQuietly(final Closeable resource) {
        try {
            if (resource != null) {
                resource.close();
            }
        } catch (IOException ex) {
            // ignore
        }
    }

    /**
     * Returns false when an equal listener is already in the set.
     */
    public boolean addListener(final PortTask listener) {
        return frameListeners.add(listener);
    }

    /**
     * Called from the polling thread; frames reach the receiver in the order they were parsed.
     */
    public void dispatchFrames() throws IOException {
        Validate.notNull(frameReceiver, "Missing frame receiver");
        for (HciFrame frame : readFrames()) {
            frameReceiver.onFrame(frame);
        }
    }

    public Iterable<HciFrame> readFrames() throws IOException {
        if (inputStream.available() <= 0) {
            Logger.warn(() -> "Received notification from SocketPollingThread but no data was available");
        }
        Collection<HciFrame> frames = new ArrayList<>();
        // Parses as long as bytes are buffered, so one call can return several frames, or none.
        while (inputStream.available() > 0) {
            try {
                HciFrame frame = frameReader.parseFrame();
                PacketLogger.logIncoming(PacketLogger.LogChannel.V3N_RAW, frame);
                // Every frame is logged on the raw channel; only non-data frames are also logged
                // on the V3N channel.
                if (!frame.isData()) {
                    PacketLogger.logIncoming(PacketLogger.LogChannel.V3N, frame);
                }
                frames.add(frame);

            } catch (IOException ex) {
                // An invalid frame is logged and skipped, and parsing goes on with whatever bytes
                // remain.
                Logger.warn(ex, () -> "Skipping invalid frame");
            }
        }
        return frames;
    }

}
