/*
 * Moves framed payloads over a USB cable. open claims interface 0 of configuration 1 and opens one
 * bulk OUT pipe and one bulk IN pipe. send encodes a Payload into a header-plus-checksum frame and
 * writes it synchronously. receive feeds reads of up to 110 bytes into a fresh FrameDecoder until
 * it reports a whole frame. The interface and pipe fields are shared state set by open, which
 * send, receive and close rely on. USB and validation failures surface as ServiceException.
 */
package com.assaabloy.stg.aperio.pap.integration.usb.cable;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import com.assaabloy.stg.aperio.pap.error.exception.TimeoutException;
import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.integration.DataLink;
import com.assaabloy.stg.aperio.pap.integration.usb.frame.FrameDecoder;
import com.assaabloy.stg.aperio.pap.integration.usb.frame.FrameEncoder;
import com.assaabloy.stg.aperio.pap.integration.usb.frame.RadioFrame;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

/**
 * Sends and receives frames over a direct USB cable connection.
 */
public class UsbCableTransport implements DataLink<UsbDevice> {

    /**
     * Configuration looked up on the device in open.
     */
    public static final byte CONFIGURATION_NUMBER = 1;
    private static final byte INTERFACE_NUMBER = 0;
    private static final int BULK_ENDPOINT_TYPE = UsbConst.ENDPOINT_TYPE_BULK;
    /**
     * Size of the buffer submitted for each read; a frame longer than this arrives over several
     * reads, which receive joins.
     */
    private static final int PACKET_SIZE = 110;
    private static final int SETTING_INDEX = 0;
    /**
     * Per-read wait of 6000 ms before a read counts as timed out.
     */
    private static final long RECEIVE_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(6);

    /**
     * One encoder is kept and reused for every send.
     */
    private final FrameEncoder frameEncoder = new FrameEncoder();

    /**
     * Set by open and used by close to decide whether there is anything to release.
     */
    private UsbInterface usbInterface;
    private UsbPipe outPipe;
    private UsbPipe inPipe;

    /**
     * Claims interface 0 and opens exactly one bulk OUT and one bulk IN pipe; a device with any
     * other endpoint count fails with an ServiceException.
     */
    @Override
    public void open(UsbDevice resource) {
        Logger.trace(() -> "open: " + resource);

        try {
            // Validate.notNull throws IllegalArgumentException, which the catch below turns into a
            // ServiceException naming the device.
            final UsbConfiguration usbConfiguration = resource.getUsbConfiguration(CONFIGURATION_NUMBER);
            Validate.notNull(usbConfiguration, "Unable to get USB configuration " + CONFIGURATION_NUMBER + " from " + resource);

            usbInterface = usbConfiguration.getUsbInterface(INTERFACE_NUMBER);
            Validate.notNull(usbInterface, "Unable to get USB interface " + INTERFACE_NUMBER + " from " + resource);

            Logger.debug(() -> "Claiming device " + resource);
            // The interface is claimed before its endpoints are used; close later checks this
            // claim to decide whether to clean up.
            usbInterface.claim();

            //get the endpoints of the devices
            final List<UsbEndpoint> usbEndpoints = usbInterface.getUsbEndpoints();
            Validate.isTrue(usbEndpoints.size() == 2, "number of endpoints" + " must be " + 2);

            //get the bulk endpoints
            // we need two endpoints for the device communication: bulk in and bulk out
            outPipe = openBulkPipe(usbEndpoints, UsbConst.ENDPOINT_DIRECTION_OUT);
            // The OUT pipe is looked up and opened first, then the IN pipe, each from the same
            // two-endpoint list.
            inPipe = openBulkPipe(usbEndpoints, UsbConst.ENDPOINT_DIRECTION_IN);
        } catch (UsbException | IllegalArgumentException e) {
            throw new ServiceException("Unable to open USB device: " + resource, e);
        } catch (UsbDisconnectedException e) {
            // A disconnect gets its own message key, separate from other open failures.
            throw new ServiceException("USB device was disconnected: " + resource, e, "usb.cable.disconnected");
        }
    }

    /**
     * Opens and returns the first endpoint that matches both the direction and the bulk type; if
     * none matches, it throws the exception built by Exceptions.illegalArgument.
     */
    private static UsbPipe openBulkPipe(Iterable<UsbEndpoint> endpoints, byte direction) throws UsbException {
        for (UsbEndpoint endpoint : endpoints) {
            if (endpoint.getDirection() == direction && endpoint.getType() == BULK_ENDPOINT_TYPE) {
                final UsbPipe pipe = endpoint.getUsbPipe();
                pipe.open();
                return pipe;
            }
        }
        throw Exceptions.illegalArgument("Unable to find bulk endpoint of direction: " + direction);
    }

    @Override
    public void close() {
        // If the interface is not claimed, close does nothing, so a second close after a release
        // has no effect.
        if (!usbInterface.isClaimed()) {
            return;
        }

        // Pipes are closed before the interface is released; each step logs its failure instead of
        // throwing, so one failure does not skip the remaining steps.
        closePipeQuietly(outPipe);
        closePipeQuietly(inPipe);
        releaseQuietly();
    }

    private static void closePipeQuietly(UsbPipe pipe) {
        try {
            pipe.close();
        } catch (UsbException | UsbNotActiveException | UsbNotOpenException | UsbDisconnectedException e) {
            Logger.warn(e, "Failed to close USB pipe: " + pipe);
        }
    }

    private void releaseQuietly() {
        try {
            Logger.debug(() -> "Releasing device silently");
            usbInterface.release();
        } catch (UsbException | UsbNotActiveException | UsbDisconnectedException e) {
            Logger.warn(e, "Failed to release USB interface: " + usbInterface);
        }
    }

    @Override
    public void send(Payload data) {
        try {
            final RadioFrame frame = frameEncoder.encode(data);
            final byte[] buff = frame.encode();
            // syncSubmit blocks until the whole encoded frame has been written to the OUT pipe.
            outPipe.syncSubmit(buff);
        } catch (UsbException e) {
            throw new ServiceException("Failed to send data frame", e);
        }
    }

    @Override
    public ReadAperioCommand receive() {
        try {
            // A new decoder per call starts each frame with an empty buffer.
            final FrameDecoder frameDecoder = new FrameDecoder();
            byte[] buff;
            // Reads are appended until the decoder finds the queued bytes match the header's body
            // length plus the 2-byte checksum.
            do {
                buff = readFrameBytes();
                frameDecoder.addBytes(buff);
            } while (!frameDecoder.isComplete());
            return frameDecoder.decode();
        } catch (UsbException | IOException e) {
            throw new ServiceException("Failed to receive data frame", e);
        }
    }

    private byte[] readFrameBytes() throws UsbException, TimeoutException {
        final byte[] bytes = new byte[PACKET_SIZE];
        // asyncSubmit followed by a bounded wait keeps a silent device from blocking the caller
        // indefinitely.
        final UsbIrp irp = inPipe.asyncSubmit(bytes);
        irp.waitUntilComplete(RECEIVE_TIMEOUT_MS);
        // An error reported on the IRP is rethrown as the USB exception it carries.
        if (irp.isUsbException()) {
            throw irp.getUsbException();
        }
        final int actualLength = irp.getActualLength();
        // An IRP still pending after the wait, or one that delivered zero bytes, is treated as a
        // timeout; the pending submission is aborted first so it is not left queued on the IN
        // pipe.
        if (!irp.isComplete() || actualLength == 0) {
            inPipe.abortAllSubmissions();
            throw new TimeoutException("USB cable receive timed out.");
        }
        // Only the bytes actually received are passed on, so the unused tail of the 110-byte
        // buffer never reaches the decoder; for example, 40 received bytes give a 40-byte array.
        return copyReceived(bytes, actualLength);
    }

    private static byte[] copyReceived(byte[] bytes, int length) {
        return Arrays.copyOfRange(bytes, 0, length);
    }
}
