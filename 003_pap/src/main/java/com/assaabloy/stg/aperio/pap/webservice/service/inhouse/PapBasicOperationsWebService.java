/*
 * Exposes installation management and parameter-catalogue queries as an RPC-style SOAP service
 * under BASE_URI, outside the radio path. Installation calls go to the basic PAP operations, and
 * the two supported-parameter lists come from the parameter operations. Arguments pass through
 * unchanged. IOException and GeneralSecurityException from the installation calls reach the SOAP
 * layer alongside ServiceException. Because this class does not extend DeviceOperationsWebService,
 * it defines its own part names.
 */
package com.assaabloy.stg.aperio.pap.webservice.service.inhouse;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.webservice.operations.basic.BasicPapOperations;
import com.assaabloy.stg.aperio.pap.webservice.operations.parameters.ParameterOperations;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(serviceName = "PapBasicOperationsWebService")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public class PapBasicOperationsWebService implements InhousePapWebService {

    /**
     * Wire names for the installation arguments. They are private because no other service here
     * uses them.
     */
    private static final String INSTALLATION_NAME = "installationName";
    private static final String INSTALLATION_PASS = "installationPassword";
    private static final String KEY_FILE_PATH = "keyFilePath";

    private final BasicPapOperations basicPapOperations;

    private final ParameterOperations parameterOperations;

    public PapBasicOperationsWebService(BasicPapOperations basicPapOperations,
                                        ParameterOperations parameterOperations) {
        this.basicPapOperations = basicPapOperations;
        this.parameterOperations = parameterOperations;
    }

    /**
     * Hidden from the WSDL, this returns BASE_URI with /basic-operations appended.
     */
    @Override
    @WebMethod(exclude = true)
    public String getUri() {
        return InhousePapWebService.BASE_URI + "/basic-operations";
    }

    /**
     * The only web method here that declares no checked exception. It returns the version string
     * from the basic operations.
     */
    @WebMethod
    public String getPapVersion() {
        return this.basicPapOperations.getPapVersion();
    }

    /**
     * Creating takes a key file path in addition to the name and password, while loading takes
     * only the name and password. The credentials are passed through unchanged.
     */
    @WebMethod
    public void createInstallation(@WebParam(name = INSTALLATION_NAME) String installationName,
                                   @WebParam(name = INSTALLATION_PASS) String installationPassword,
                                   @WebParam(name = KEY_FILE_PATH) String keyFilePath) throws IOException, GeneralSecurityException, ServiceException {
        this.basicPapOperations.createInstallation(installationName, installationPassword, keyFilePath);
    }

    @WebMethod
    public void loadInstallation(@WebParam(name = INSTALLATION_NAME) String installationName,
                                 @WebParam(name = INSTALLATION_PASS) String installationPassword) throws ServiceException, GeneralSecurityException, IOException {
        this.basicPapOperations.loadInstallation(installationName, installationPassword);
    }

    /**
     * Deletion needs only the installation name, and no password is sent.
     */
    @WebMethod
    public void deleteInstallation(@WebParam(name = INSTALLATION_NAME) String installationName) throws ServiceException {
        this.basicPapOperations.deleteInstallation(installationName);
    }

    /**
     * The two catalogue methods take no installation or device argument and return the arrays from
     * the parameter operations as they are.
     */
    @WebMethod
    public String[] getAllRetrieveSupportedParameters() throws ServiceException {
        return this.parameterOperations.getAllRetrieveSupportedParameters();
    }

    @WebMethod
    public String[] getAllSendSupportedParameters() throws ServiceException {
        return this.parameterOperations.getAllSendSupportedParameters();
    }

}
