/*
 * Owns one gnu.io serial port at a time: open() creates it, sets 57600 baud 8N1 with no flow
 * control, registers itself for data events and wraps the streams in a frame parser. Incoming data
 * events are parsed into HciFrames and handed to the current FrameReceiver. IOException while
 * reading, or a hardware error event, notifies the ConnectionLostListeners. isOpen gates send()
 * and close(), which do nothing unless the port was opened, and close() also drops the receiver.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.connection;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.HciFrame;
import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.UsbRadioHciFrameParser;

import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.TooManyListenersException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Handles serial connection. Use this class to create, open, close and
 * send HciFrames via the serial connection. Received frames will be
 * forwarded to the provided frameReceiver.
 * Serial parameters are: speed 57600 Baud, 8bits, No parity, 1 stop bit, No
 * flow control
 */
public class USBRadioSerialConnection implements SerialPortEventListener {
    private static final Log LOGGER = LogFactory.getLog(USBRadioSerialConnection.class);

    // serial parameters
    private static final int BAUD_RATE = 57600;

    /**
     * Maps a PortInUseException from open to ComPortAlreadyInUseException and other failures to
     * ServiceException.
     */
    private final SerialPortFactory serialPortFactory = new SerialPortFactory();

    // list of listeners for lost connection
    private final Collection<ConnectionLostListener> connectionLostListeners = new HashSet<>();

    // frame receiver
    private UsbRadioHciFrameParser frameParser;
    /**
     * Set by open() and cleared by close(). notifyFrameReceiver rejects null with
     * IllegalArgumentException, so data events need a receiver in place.
     */
    private FrameReceiver frameReceiver;

    // port and streams
    private SerialPort serialPort;
    private OutputStream output;
    /**
     * The same stream the parser reads, so available() here reflects what the parser can still
     * consume.
     */
    private DataInputStream input;
    /**
     * Serial connection status
     */
    private boolean isOpen;

    /**
     * Opens a serial connection.
     */
    public void open(FrameReceiver frameReceiver, ComPort comPort) throws ServiceException {
        try {
            openSerialPort(comPort);
            this.frameReceiver = frameReceiver;
        } catch (NoSuchPortException e) {
            throw new ServiceException("Could not open port "+ comPort, e);
        } catch (UnsupportedCommOperationException | IOException | TooManyListenersException e) {
            throw new ServiceException("Could not establish connection on selected port " + comPort, e);
        } catch (PortInUseException exception) {
            // The subclass lets callers tell a busy port apart from other open failures.
            throw new ComPortAlreadyInUseException(comPort, exception);
        }
    }

    private synchronized void openSerialPort(ComPort comPort) throws NoSuchPortException, PortInUseException, UnsupportedCommOperationException, TooManyListenersException, IOException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Starting to open connection on " + comPort.getShortDescription());
        }

        // create and open port
        this.serialPort = serialPortFactory.create(comPort);
        // Set as soon as the port exists, so that close() will release it.
        this.isOpen = true;

        serialPort.setSerialPortParams(
                BAUD_RATE,
                SerialPort.DATABITS_8,
                SerialPort.STOPBITS_1,
                SerialPort.PARITY_NONE);

        serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Port is open (created): " + serialPort);
        }

        // Only data-available notification is enabled here; serialEvent also handles hardware
        // errors.
        serialPort.notifyOnDataAvailable(true);
        serialPort.addEventListener(this);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Port open, event listener added");
        }

        // Streams are taken after the listener is registered. The parser is built on this input,
        // so a new open() gets a new parser.
        this.input = new DataInputStream(serialPort.getInputStream());
        this.output = serialPort.getOutputStream();

        this.frameParser = new UsbRadioHciFrameParser(input);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Port open, input/output: " + input + ", " + output);
        }
    }

    /**
     * Trigger serial port to send a frame.
     */
    public synchronized void send(HciFrame frame) throws IOException {
        // Writing while closed is silently skipped rather than throwing.
        if (isOpen) {
        	if (LOGGER.isTraceEnabled()) {
        		LOGGER.trace("[->]USBRadio: " + frame);
        	}
            output.write(frame.getBytes());
            // Flushing pushes each frame out at once instead of leaving it buffered.
            output.flush();
        }
    }

    /**
     * Begin closing of serial port.
     */
    public synchronized void close() {
        if (isOpen) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Starting to close the serial port connection.");
            }
            // Streams are closed quietly before the listener is removed and the port closed, so
            // errors from the streams do not stop the port from being released.
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
            serialPort.removeEventListener();
            serialPort.close();
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Serial port connection closed.");
            }
            // Resetting the flag makes a repeated close() a no-op.
            this.isOpen = false;
            this.frameReceiver = null;
        }
    }

    /**
     * SerialPortEventListener implementation
     */
    @Override
    public synchronized void serialEvent(SerialPortEvent serialPortEvent) {
        switch (serialPortEvent.getEventType()) {
            case SerialPortEvent.DATA_AVAILABLE:
                try {
                    // All complete frames present are delivered in arrival order within one event.
                    notifyFrameReceiver(readFramesFromStream());
                } catch (IOException e) {
                    if (LOGGER.isErrorEnabled()) {
                        LOGGER.error("Serial port exception", e);
                    }
                    // IOException from the stream itself, as opposed to a bad frame, stops further
                    // data events and reports the connection as lost.
                    this.serialPort.notifyOnDataAvailable(false);
                    notifyConnectionLostListeners();
                }
                break;
            case SerialPortEvent.HARDWARE_ERROR:
                // Sent without being enabled when the device goes away: the connection is lost.
                notifyConnectionLostListeners();
                break;
            default:
                // Any event type other than these two ends in IllegalArgumentException thrown from
                // the listener callback.
                throw new IllegalArgumentException("Unrecognized event code: " + serialPortEvent.getEventType());
        }
    }

    /**
     * Backed by a HashSet, so adding the same listener twice returns false and it is notified
     * once. The order in which listeners are notified is unspecified.
     */
    public boolean addConnectionLostListener(ConnectionLostListener connectionLostListener) {
        return connectionLostListeners.add(connectionLostListener);
    }

    private void notifyFrameReceiver(Iterable<HciFrame> receivedFrames) {
        Validate.notNull(frameReceiver, "Missing frame receiver");
        for (HciFrame receivedFrame : receivedFrames) {
            frameReceiver.frameReceived(receivedFrame);
        }
    }

    private void notifyConnectionLostListeners() {
        connectionLostListeners.forEach(ConnectionLostListener::connectionLost);
    }

    private List<HciFrame> readFramesFromStream() throws IOException {
        if (input.available() <= 0 && LOGGER.isWarnEnabled()) {
            LOGGER.warn("Received Serial Event but no data was available");
        }
        List<HciFrame> readFrames = new ArrayList<>();
        // Keeps parsing while bytes remain. A parse IOException only skips that frame, and the
        // loop goes on with the remaining bytes.
        while (input.available() > 0) {
            try {
                // An IOException from available() is not caught here and propagates to serialEvent
                // as a lost connection.
                HciFrame frame = frameParser.parse();
                if (LOGGER.isTraceEnabled()) {
                    LOGGER.trace("[<-]USBRadio: " + frame);
                }
                readFrames.add(frame);
            } catch (IOException ioex) {
                if (LOGGER.isWarnEnabled()) {
                    LOGGER.warn("Skipping invalid frame", ioex);
                }
            }
        }
        return readFrames;
    }

}
