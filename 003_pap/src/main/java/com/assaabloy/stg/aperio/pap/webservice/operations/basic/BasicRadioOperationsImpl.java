/*
 * Opens the data link to the USB radio and then resets the radio, either on a port the caller
 * names or by trying each port the service reports as a USB radio. Both public calls share the
 * same private open-then-reset sequence.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.basic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ComPort;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ComPortAlreadyInUseException;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class BasicRadioOperationsImpl implements BasicRadioOperations {
    private static final Log LOGGER = LogFactory.getLog(BasicRadioOperationsImpl.class);

    private final UsbRadioCommunicationService usbRadioCommunicationService;

    BasicRadioOperationsImpl(final UsbRadioCommunicationService usbRadioCommunicationService) {
        this.usbRadioCommunicationService = usbRadioCommunicationService;
    }

    @Override
    public void initializeCommunication(
            final String comPortName) throws GeneralSecurityException, IOException, ServiceException {
        initializeCommunication(ComPort.fromName(comPortName));
    }

    private void initializeCommunication(final ComPort comPort) throws ServiceException {
        // The link is opened before the reset is issued; if opening fails, the reset is never
        // attempted.
        usbRadioCommunicationService.openDataLink(comPort);
        usbRadioCommunicationService.resetUsbRadio();
    }

    @Override
    public void initializeCommunicationWithAutoDetectedComPort()
            throws ServiceException, GeneralSecurityException, IOException {
        // Use the first detected port that is not already taken.
        for (ComPort comPort : usbRadioCommunicationService.findUsbRadioComPorts()) {
            try {
                initializeCommunication(comPort);
                return;
            } catch (ComPortAlreadyInUseException e) {
                // An occupied port is logged and skipped; any other failure propagates at once and
                // ends the search.
                LOGGER.info("Port already in use.", e);
            }
        }
        // Reached when no port was found or every one was in use.
        throw new ServiceException("Could not find a valid com port.");
    }
}
