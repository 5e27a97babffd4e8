/*
 * Exposes radio link setup as an RPC-style SOAP service at RADIO_URI itself, the parent of the
 * device service paths. Both web methods forward to the basic radio operations. One leaves COM
 * port detection to that collaborator, and the other passes the named port through unchanged.
 */
package com.assaabloy.stg.aperio.pap.webservice.service.inhouse;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.webservice.operations.basic.BasicRadioOperations;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(serviceName = "RadioBasicOperationsWebService")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public class RadioBasicOperationsWebService implements InhousePapWebService {

    /**
     * Wire name of the explicit port argument.
     */
    private static final String COM_PORT_NAME = "comPortName";

    private final BasicRadioOperations basicRadioOperations;

    public RadioBasicOperationsWebService(BasicRadioOperations basicRadioOperations) {
        this.basicRadioOperations = basicRadioOperations;
    }

    /**
     * Returns RADIO_URI with no suffix, so the paths of the com-hub and lock services nest under
     * this one.
     */
    @Override
    @WebMethod(exclude = true)
    public String getUri() {
        return InhousePapWebService.RADIO_URI;
    }

    @WebMethod
    public void initializeRadioCommunicationWithAutoDetectedComPort() throws ServiceException, GeneralSecurityException, IOException {
        this.basicRadioOperations.initializeCommunicationWithAutoDetectedComPort();
    }

    @WebMethod
    public void initializeRadioCommunication(@WebParam(name = COM_PORT_NAME) String comPortName) throws GeneralSecurityException, IOException, ServiceException {
        this.basicRadioOperations.initializeCommunication(comPortName);
    }

}
