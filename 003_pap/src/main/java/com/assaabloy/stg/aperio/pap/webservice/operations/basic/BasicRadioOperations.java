/*
 * Web-service contract for opening the link to the USB radio, either on a named COM port or on the
 * first usable one found automatically.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.basic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import java.io.IOException;
import java.security.GeneralSecurityException;

public interface BasicRadioOperations {
    void initializeCommunication(
            String comPortName) throws GeneralSecurityException, IOException, ServiceException;

    void initializeCommunicationWithAutoDetectedComPort()
            throws ServiceException, GeneralSecurityException, IOException;
}
