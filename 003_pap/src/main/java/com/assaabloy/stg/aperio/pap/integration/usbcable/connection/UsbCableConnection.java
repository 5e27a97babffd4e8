/*
 * Carries framed payloads over a USB bulk link to one device. open claims interface 0 of
 * configuration 1, requires exactly two endpoints and opens one bulk OUT and one bulk IN pipe;
 * send and receive then use those pipes, so open has to succeed before either is called, and close
 * undoes it. send wraps each payload in a frame from the factory and submits it synchronously,
 * while receive keeps reading chunks into a fresh parser until it reports a whole frame. open,
 * send and receive turn the USB exceptions they catch into ServiceException; close only logs
 * failures.
 */
package com.assaabloy.stg.aperio.pap.integration.usbcable.connection;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UsbCableTimeoutException;
import com.assaabloy.stg.aperio.pap.integration.DataLink;
import com.assaabloy.stg.aperio.pap.integration.usbcable.hcilink.UsbCableDataFrame;
import com.assaabloy.stg.aperio.pap.integration.usbcable.hcilink.UsbCableHciDataFrameFactory;
import com.assaabloy.stg.aperio.pap.integration.usbcable.hcilink.UsbCableHciDataFrameParser;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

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

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UsbCableConnection implements DataLink<UsbDevice> {

    private static final Log LOGGER = LogFactory.getLog(UsbCableConnection.class);
    public static final byte CONFIGURATION_INDEX = 1;
    private static final byte INTERFACE_INDEX = 0;
    private static final int NUMBER_OF_ENDPOINTS = 2;
    /**
     * Size of each single read request; a frame may arrive over several reads, which the parser
     * joins.
     */
    private static final int RECEIVE_BUFFER_SIZE = 110;
    private static final int RECEIVE_BUFFER_OFFSET = 0;
    /**
     * Applied to each chunk separately, so a frame that spans several reads can take longer than
     * this in total.
     */
    private static final long RECEIVE_TIMEOUT_IN_MS = 1000;

    private final UsbCableHciDataFrameFactory frameFactory = new UsbCableHciDataFrameFactory();
    /**
     * Set by open and used afterwards by close, send and receive; they hold nothing until open
     * reaches them.
     */
    private UsbInterface usbInterface;
    private UsbPipe outputPipe;
    private UsbPipe inputPipe;

    /**
     * @throws ServiceException upon open failure
     */
    @Override
    public void open(UsbDevice device) throws ServiceException {
        try {
            UsbConfiguration configuration = device.getUsbConfiguration(CONFIGURATION_INDEX);
            // Validate throws IllegalArgumentException, which the catch below turns into a
            // ServiceException just like a USB failure.
            Validate.notNull(configuration, "Could not get USB configuration " + CONFIGURATION_INDEX + " from " + device);

            usbInterface = configuration.getUsbInterface(INTERFACE_INDEX);
            Validate.notNull(usbInterface, "Could not get USB interface " + INTERFACE_INDEX + " from " + device);
            // The interface is claimed before any of its pipes are opened.
            usbInterface.claim();

            List<UsbEndpoint> endpoints = usbInterface.getUsbEndpoints();
            Validate.isTrue(endpoints.size() == NUMBER_OF_ENDPOINTS, "Unexpected number of endpoints, expected " + NUMBER_OF_ENDPOINTS +
                    " but was " + endpoints.size());

            // Each pipe is found by direction among bulk endpoints; if no match exists, openPipe's
            // IllegalArgumentException is wrapped into a ServiceException below.
            outputPipe = openPipe(endpoints, UsbConst.ENDPOINT_DIRECTION_OUT);
            inputPipe = openPipe(endpoints, UsbConst.ENDPOINT_DIRECTION_IN);
        }
        catch (UsbException | IllegalArgumentException ex) {
            throw new ServiceException("Could not open USB device: " + device, ex);
        } catch (UsbDisconnectedException ude) {
            // A disconnect gets its own message and passes an extra identifier string, unlike the
            // general failure above.
            throw new ServiceException("USB device was disconnected: "+device, ude, "usb.cable.disconnected");
        }
    }

    /**
     * Returns the first endpoint that matches both direction and bulk type, already opened; with
     * exactly two endpoints that means one per direction.
     */
    private UsbPipe openPipe(List<UsbEndpoint> endpoints, byte endpointDirection) throws UsbException {
        for (UsbEndpoint endpoint : endpoints) {
            if (endpoint.getDirection() == endpointDirection && endpoint.getType() == UsbConst.ENDPOINT_TYPE_BULK) {
                UsbPipe usbPipe = endpoint.getUsbPipe();
                usbPipe.open();
                return usbPipe;
            }
        }

        throw new IllegalArgumentException("Could not find bulk endpoint of direction: " + endpointDirection);
    }

    @Override
    public void close() {
        // Pipes are closed before the interface is released, and each step logs instead of
        // throwing, so a failure in one step does not stop the others.
        if (usbInterface.isClaimed()) {
            closeUsbPipeSilently(outputPipe);
            closeUsbPipeSilently(inputPipe);
            releaseUsbInterfaceSilently();
        }
    }

    private void closeUsbPipeSilently(UsbPipe usbPipe) {
        try {
            usbPipe.close();
        }
        catch (UsbException | UsbNotActiveException | UsbNotOpenException | UsbDisconnectedException e) {
            LOGGER.warn("Failed to close USB pipe: " + usbPipe, e);
        }
    }

    private void releaseUsbInterfaceSilently() {
        try {
            usbInterface.release();
        }
        catch (UsbException | UsbNotActiveException | UsbDisconnectedException e) {
            LOGGER.warn("Failed to release USB interface: " + usbInterface, e);
        }
    }

    /**
     * @param payload to send
     * @throws ServiceException upon failure to send data
     */
    @Override
    public void send(Payload payload) throws ServiceException {
        try {
            UsbCableDataFrame frame = frameFactory.create(payload);
            outputPipe.syncSubmit(frame.getBytes());
        }
        catch (UsbException ex) {
            throw new ServiceException("Failed to send data frame", ex);
        }
    }

    /**
     * Reads from input pipe until a whole HCI frame has been read.
     *
     * @return a {@link ReadAperioCommand}
     * @throws ServiceException upon failure to receive data
     */
    @Override
    public ReadAperioCommand receive() throws ServiceException {
        try {
            // A new parser on each call, so partial data never carries over from one response to
            // the next.
            UsbCableHciDataFrameParser frameParser = new UsbCableHciDataFrameParser();

            do {
                // Each chunk from readData is appended until the parser reports the frame as
                // complete.
                frameParser.appendData(readData());
            }
            while (!frameParser.isEntireFrameReceived());

            return frameParser.getPayload();
        }
        catch (UsbException | IOException ex) {
            throw new ServiceException("Failed to receive data frame", ex);
        }
    }

    private byte[] readData() throws UsbException, UsbCableTimeoutException {
        byte[] receiveBuffer = new byte[RECEIVE_BUFFER_SIZE];

        // Submitted asynchronously so the wait can be bounded; the request is then checked for an
        // error, then for completion and length.
        UsbIrp usbIrp = inputPipe.asyncSubmit(receiveBuffer);
        usbIrp.waitUntilComplete(RECEIVE_TIMEOUT_IN_MS);

        if (usbIrp.isUsbException()) {
            throw usbIrp.getUsbException();
        }

        int numberOfReceivedBytes = usbIrp.getActualLength();

        // An unfinished request and an empty result both count as a timeout; pending submissions
        // are aborted so no request stays queued on the pipe after this call gives up.
        if (!usbIrp.isComplete() || numberOfReceivedBytes == 0) {
            inputPipe.abortAllSubmissions();
            throw new UsbCableTimeoutException("USB cable receive timed out.");
        }

        return trimReceiveBuffer(receiveBuffer, numberOfReceivedBytes);
    }

    private byte[] trimReceiveBuffer(byte[] receiveBuffer, int numberOfReceivedBytes) {
        // For example, 23 received bytes give a 23-byte copy taken from the start of the 110-byte
        // buffer.
        return Arrays.copyOfRange(receiveBuffer, RECEIVE_BUFFER_OFFSET, numberOfReceivedBytes);
    }
}
