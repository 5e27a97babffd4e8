/*
 * Carries framed payloads to and from a USB cable device over two bulk pipes, implementing the
 * DeviceConnection contract. open claims interface 0 of configuration 1, checks that it has two
 * endpoints, and opens a bulk OUT pipe and a bulk IN pipe; send, receive and close then work
 * through those pipes. send encodes a Payload into one frame and writes it in a single blocking
 * submit. receive reads IRP buffers into a FrameDecoder until a whole command is assembled. open,
 * close, send and receive all take one shared lock, so pipe use and teardown never overlap.
 */
package com.assaabloy.stg.aperio.pap.integration.usbcable.connection;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.error.exception.ApplicationException;
import com.assaabloy.stg.aperio.pap.error.exception.GenericException;
import com.assaabloy.stg.aperio.pap.error.exception.ProcessTimeoutException;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.DeviceConnection;
import com.assaabloy.stg.aperio.pap.integration.Payload;
import com.assaabloy.stg.aperio.pap.integration.usbcable.frame.EncodedFrame;
import com.assaabloy.stg.aperio.pap.integration.usbcable.frame.FrameDecoder;
import com.assaabloy.stg.aperio.pap.integration.usbcable.frame.FrameEncoder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.usb.UsbConfiguration;
import javax.usb.UsbConst;
import javax.usb.UsbDevice;
import javax.usb.UsbDisconnectedException;
import javax.usb.UsbEndpoint;
import javax.usb.UsbException;
import javax.usb.UsbInterface;
import javax.usb.UsbIrp;
import javax.usb.UsbNotActiveException;
import javax.usb.UsbNotOpenException;
import javax.usb.UsbPipe;

import org.tinylog.Logger;

public class UsbCableConnection implements DeviceConnection<UsbDevice> {

    /**
     * Held by open, close, send and receive, so a submit can never run while the pipes are being
     * opened or closed.
     */
    private final ReentrantLock lock = new ReentrantLock();

    public static final byte CONFIGURATION_NUMBER = 1;
    private static final byte DIRECTION_OUT = UsbConst.ENDPOINT_DIRECTION_OUT;
    private static final int BULK_TYPE = UsbConst.ENDPOINT_TYPE_BULK;
    /**
     * Each IN transfer gets a fresh buffer of this size; a frame longer than one buffer has to be
     * assembled over several reads, which the loop in receive does.
     */
    private static final int RECEIVE_BUFFER_SIZE = 110;
    private static final int INTERFACE_NUMBER = 0;
    /**
     * Applies to each single read, so one receive that needs three reads can wait up to 18000 ms
     * in total.
     */
    private static final long RECEIVE_TIMEOUT_MS = 6000;

    private final FrameEncoder frameEncoder = new FrameEncoder();
    private UsbInterface usbInterface;
    private UsbPipe outPipe;
    private UsbPipe inPipe;

    @Override
    public void open(UsbDevice device) {
        // The lock is taken before the try, so the finally only ever unlocks a lock this thread
        // actually holds.
        lock.lock();
        Logger.trace(() -> "open: " + device);
        try {
            final UsbConfiguration usbConfiguration = device.getUsbConfiguration(CONFIGURATION_NUMBER);
            Preconditions.requireNonNull(usbConfiguration,
                    () -> "Unable to get USB configuration " + CONFIGURATION_NUMBER + " from " + device);
            usbInterface = usbConfiguration.getUsbInterface((byte) INTERFACE_NUMBER);
            Preconditions.requireNonNull(usbInterface,
                    () -> "Unable to get USB interface " + INTERFACE_NUMBER + " from " + device);
            Logger.debug(() -> "Claiming device " + device);
            // The interface is claimed before its pipes are opened below; close releases it again.
            usbInterface.claim();

            List<UsbEndpoint> endpoints = usbInterface.getUsbEndpoints();
            // The device is expected to have exactly one OUT and one IN endpoint.
            Preconditions.requireSize(endpoints, 2, "number of endpoints");

            // findBulkPipe opens the pipe it returns, so both pipes are already open when open
            // returns normally.
            this.outPipe = findBulkPipe(endpoints, DIRECTION_OUT);
            this.inPipe = findBulkPipe(endpoints, UsbConst.ENDPOINT_DIRECTION_IN);

        } catch (UsbException | IllegalArgumentException ex) {
            throw new GenericException("Unable to open USB device: " + device, ex);
        } catch (final UsbDisconnectedException ex) {
            throw new ApplicationException("USB device was disconnected: " + device, ex,
                    "usb.cable.disconnected");
        } finally {
            lock.unlock();
        }
    }
    @Override
    public void close() {
        lock.lock();
        try {
            // Teardown runs only while the interface is still claimed, so a second close does
            // nothing. The pipes are closed before the interface is released.
            if (usbInterface.isClaimed()) {
                closePipe(outPipe);
                closePipe(inPipe);
                releaseInterface();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns the first endpoint that matches both the direction and the bulk type, already
     * opened. Endpoints of any other type are skipped.
     */
    private static UsbPipe findBulkPipe(Iterable<UsbEndpoint> endpoints, byte direction) throws UsbException {
        for (final UsbEndpoint currentEndpoint : endpoints) {
            if (currentEndpoint.getDirection() == direction && currentEndpoint.getType() == BULK_TYPE) {
                final UsbPipe pipe = currentEndpoint.getUsbPipe();
                pipe.open();
                return pipe;
            }
        }

        throw ErrorFactory.create("Unable to find bulk endpoint of direction: " + direction);
    }

    /**
     * Best effort: failures are logged and never rethrown, so close can still go on to release the
     * interface.
     */
    private static void closePipe(final UsbPipe pipe) {
        if (pipe != null) {
            if (pipe.isOpen()) {
                try {
                    pipe.close();
                } catch (final UsbException | UsbNotActiveException | UsbNotOpenException | UsbDisconnectedException ex) {
                    Logger.warn(ex,"Failed to close USB pipe: " + pipe);
                }
            } else {
                Logger.info("USB pipe is already closed: " + pipe);
            }
        }
    }

    private void releaseInterface() {
        if (usbInterface != null) {
            try {
                Logger.debug(() -> "Releasing device silently");
                usbInterface.release();
            } catch (final UsbException | UsbNotActiveException | UsbDisconnectedException ex) {
                Logger.warn(ex,"Failed to release USB interface: " + usbInterface);
            }
        }
    }

    @Override
    public void send(Payload payload) {
        lock.lock();
        try {
            EncodedFrame encodedFrame = frameEncoder.encode(payload);
            outPipe.syncSubmit(encodedFrame.getBytes());
        } catch (UsbException ex) {
            throw new GenericException("Failed to send data frame", ex);
        } finally {
            lock.unlock();
        }
    }
    
    @Override
    public ReadAperioCommand receive() {
        lock.lock();
        try {
            // A new decoder is made on each call, so bytes from an earlier receive that failed are
            // never mixed into this command.
            FrameDecoder decoder = new FrameDecoder();
            // Keeps reading until the decoder reports a complete command; a read that times out or
            // fails ends the loop with an exception.
            do {
                decoder.addBytes(readFrame());
            } while(! decoder.isComplete());

            return decoder.toCommand();
        } catch (UsbException | IOException ex) {
            throw new GenericException("Failed to receive data frame", ex);
        } finally {
            lock.unlock();
        }
    }

    private byte[] readFrame() throws UsbException, ProcessTimeoutException {
        final byte[] buffer = new byte[RECEIVE_BUFFER_SIZE];

        // Submitted asynchronously so that the wait on the next line can be bounded by
        // RECEIVE_TIMEOUT_MS.
        final UsbIrp irp = inPipe.asyncSubmit(buffer);
        irp.waitUntilComplete(RECEIVE_TIMEOUT_MS);

        if (irp.isUsbException()) {
            throw irp.getUsbException();
        } else {
            final int actualLength = irp.getActualLength();
            // A zero-length completion is treated the same as a timeout. If the IRP is still
            // pending, abortAllSubmissions cancels it, so the buffer is not filled after this
            // method has given up.
            if (irp.isComplete() && actualLength != 0) {
                return copyBytes(buffer, actualLength);
            } else {
                inPipe.abortAllSubmissions();
                throw new ProcessTimeoutException("USB cable receive timed out.");
            }
        }
    }

    /**
     * Keeps only the bytes the transfer filled: if 42 of the 110 bytes arrived, the result is a
     * 42-byte array.
     */
    private static byte[] copyBytes(byte[] buffer, final int length) {
        return Arrays.copyOfRange(buffer, 0, length);
    }
}
