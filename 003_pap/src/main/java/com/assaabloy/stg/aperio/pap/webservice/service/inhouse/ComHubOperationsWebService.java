/*
 * Exposes com-hub radio operations as an RPC-style SOAP service. Each web method takes a com-hub
 * PAN id plus any further arguments and passes them unchanged to one of four collaborators. It
 * returns the collaborator's result and lets any ServiceException propagate. Scan, pairing,
 * unpairing and paired-device calls go to the basic com-hub operations, and firmware upgrades go
 * to the USB radio upgrade operations. Parameter, security-mode and reset calls go to the
 * parameterOperations and messageOperations fields inherited from DeviceOperationsWebService. The
 * class keeps no state beyond these references and enforces no call order.
 */
package com.assaabloy.stg.aperio.pap.webservice.service.inhouse;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.webservice.operations.basic.BasicComHubOperations;
import com.assaabloy.stg.aperio.pap.webservice.operations.fwupgrade.UsbRadioFirmwareUpgradeOperations;
import com.assaabloy.stg.aperio.pap.webservice.operations.messages.MessageOperations;
import com.assaabloy.stg.aperio.pap.webservice.operations.parameters.ParameterOperations;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(serviceName = "ComHubOperationsWebService")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public class ComHubOperationsWebService extends DeviceOperationsWebService {

    private final BasicComHubOperations basicComHubOperations;
    private final UsbRadioFirmwareUpgradeOperations usbRadioFirmwareUpgradeOperations;

    public ComHubOperationsWebService(ParameterOperations parameterOperations,
                                      MessageOperations messageOperations,
                                      BasicComHubOperations basicComHubOperations,
                                      UsbRadioFirmwareUpgradeOperations usbRadioFirmwareUpgradeOperations) {
        super(parameterOperations, messageOperations);
        this.basicComHubOperations = basicComHubOperations;
        this.usbRadioFirmwareUpgradeOperations = usbRadioFirmwareUpgradeOperations;
    }

    /**
     * Excluded from the WSDL, so this is a Java-side accessor only. The path is RADIO_URI with
     * /comhub appended, which places this service under the radio path beside the other radio
     * services.
     */
    @Override
    @WebMethod(exclude = true)
    public String getUri() {
        return InhousePapWebService.RADIO_URI + "/comhub";
    }

    /**
     * This is the only web method here without a PAN id, and the returned array comes straight
     * from the basic com-hub operations.
     */
    @WebMethod
    public String[] scan() throws ServiceException {
        return this.basicComHubOperations.scan();
    }

    @WebMethod
    public void enablePairingMode(@WebParam(name = COMHUB_PAN_ID) long comHubPanId) throws ServiceException {
        this.basicComHubOperations.enablePairingMode(comHubPanId);
    }

    @WebMethod
    public void disablePairingMode(@WebParam(name = COMHUB_PAN_ID) long comHubPanId) throws ServiceException {
        this.basicComHubOperations.disablePairingMode(comHubPanId);
    }

    /**
     * The hub PAN id and the lock's UHF MAC address are both passed through as given, and this
     * layer does no format check on the address.
     */
    @WebMethod
    public void unpairDevice(@WebParam(name = COMHUB_PAN_ID) long comHubPanId,
                             @WebParam(name = LOCK_UHF_MAC_ADDRESS) String lockUhfMacAddress) throws ServiceException {
        this.basicComHubOperations.unpairDevice(comHubPanId, lockUhfMacAddress);
    }

    @WebMethod
    public String[] retrievePairedDevices(@WebParam(name = COMHUB_PAN_ID) long comHubPanId) throws ServiceException {
        return this.basicComHubOperations.retrievePairedDevices(comHubPanId);
    }

    /**
     * The two upgrade entry points differ only in the password argument. Both delegate to the
     * com-hub variants of the upgrade operations, so the file path is interpreted by that
     * collaborator and not here.
     */
    @WebMethod
    public void upgradeFirmwareWithEncryptedFile(@WebParam(name = COMHUB_PAN_ID) long comHubPanId,
                                                 @WebParam(name = FIRMWARE_FILE_PATH) String firmwareFilePath,
                                                 @WebParam(name = FIRMWARE_FILE_PASS) String firmwareFilePassword) throws ServiceException {
        this.usbRadioFirmwareUpgradeOperations.upgradeComHubFirmwareWithEncryptedFile(comHubPanId, firmwareFilePath, firmwareFilePassword);
    }

    @WebMethod
    public void upgradeFirmwareWithPlainFile(@WebParam(name = COMHUB_PAN_ID) long comHubPanId,
                                             @WebParam(name = FIRMWARE_FILE_PATH) String firmwareFilePath) throws ServiceException {
        this.usbRadioFirmwareUpgradeOperations.upgradeComHubFirmwareWithPlainFile(comHubPanId, firmwareFilePath);
    }

    /**
     * The varargs parameter appears in the WSDL as an array. It is handed, together with the PAN
     * id, to the com-hub method of the inherited parameterOperations.
     */
    @WebMethod
    public String[] retrieveParameters(@WebParam(name = COMHUB_PAN_ID) long comHubPanId,
                                       @WebParam(name = PARAMETER_XMLS) String... parameterXmls) throws ServiceException {
        return this.parameterOperations.retrieveComHubParameters(comHubPanId, parameterXmls);
    }

    @WebMethod
    public void sendParameters(@WebParam(name = COMHUB_PAN_ID) long comHubPanId,
                               @WebParam(name = PARAMETER_DATA_XMLS) String... parameterDataXmls) throws ServiceException {
        this.parameterOperations.sendComHubParameters(comHubPanId, parameterDataXmls);
    }

    /**
     * Returns the string the message operations produce for the change, and the security-mode code
     * passes through uninterpreted.
     */
    @WebMethod
    public String changeSecurityMode(@WebParam(name = COMHUB_PAN_ID) long comHubPanId,
                                     @WebParam(name = SECURITY_MODE_CODE) String securityModeCode) throws ServiceException {
        return this.messageOperations.changeComHubSecurityModeWithRadio(comHubPanId, securityModeCode);
    }

    /**
     * Reset codes arrive as an array and go, along with the hub id, to the com-hub reset call of
     * the message operations.
     */
    @WebMethod
    public void sendResets(@WebParam(name = COMHUB_PAN_ID) long comHubPanId,
                           @WebParam(name = RESET_CODES) String... resetCodes) throws ServiceException {
        this.messageOperations.sendResetsToComHub(comHubPanId, resetCodes);
    }
}
