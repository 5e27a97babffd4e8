/*
 * Exposes online-lock radio operations as an RPC-style SOAP service. Each web method identifies
 * the target lock by a com-hub PAN id and the lock's UHF MAC address. These are passed with the
 * remaining arguments, unchanged, to the firmware upgrade, parameter or message operations, and
 * the result is returned or ServiceException propagates. Unlike the com-hub and offline-lock
 * services, this class has no basic-operations collaborator, so it offers no scan, pairing or
 * connect call. It holds the inherited parameter and message operations plus the upgrade
 * operations, all fixed at construction.
 */
package com.assaabloy.stg.aperio.pap.webservice.service.inhouse;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.webservice.operations.fwupgrade.UsbRadioFirmwareUpgradeOperations;
import com.assaabloy.stg.aperio.pap.webservice.operations.messages.MessageOperations;
import com.assaabloy.stg.aperio.pap.webservice.operations.parameters.ParameterOperations;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(serviceName = "OnlineLockOperationsWebService")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public class OnlineLockOperationsWebService extends DeviceOperationsWebService {

    /**
     * This is the only collaborator beyond the inherited pair. Online-lock firmware goes through
     * the same upgrade operations type used by the com-hub and offline-lock services.
     */
    private final UsbRadioFirmwareUpgradeOperations usbRadioFirmwareUpgradeOperations;

    public OnlineLockOperationsWebService(ParameterOperations parameterOperations,
                                          MessageOperations messageOperations,
                                          UsbRadioFirmwareUpgradeOperations usbRadioFirmwareUpgradeOperations) {
        super(parameterOperations, messageOperations);
        this.usbRadioFirmwareUpgradeOperations = usbRadioFirmwareUpgradeOperations;
    }

    /**
     * Excluded from the WSDL, this returns RADIO_URI with /online-lock appended.
     */
    @Override
    @WebMethod(exclude = true)
    public String getUri() {
        return InhousePapWebService.RADIO_URI + "/online-lock";
    }

    /**
     * The parameter order is hub PAN id, file path, password, MCU code, then lock MAC, and the
     * delegate receives them in that same order. In RPC style the SOAP parts follow this Java
     * order, so reordering the parameters changes the contract.
     */
    @WebMethod
    public void upgradeFirmwareWithEncryptedFile(@WebParam(name = COMHUB_PAN_ID) long comHubPanId,
                                                 @WebParam(name = FIRMWARE_FILE_PATH) String firmwareFilePath,
                                                 @WebParam(name = FIRMWARE_FILE_PASS) String firmwareFilePassword,
                                                 @WebParam(name = MCU_IDENTIFIER_CODE) int mcuIdentifierCode,
                                                 @WebParam(name = LOCK_UHF_MAC_ADDRESS) String lockUhfMacAddress) throws ServiceException {
        this.usbRadioFirmwareUpgradeOperations.upgradeOnlineLockFirmwareWithEncryptedFile(comHubPanId, firmwareFilePath, firmwareFilePassword, mcuIdentifierCode, lockUhfMacAddress);
    }

    /**
     * Same as the encrypted variant without the password: hub id, path, MCU code and lock MAC go
     * to the plain-file upgrade call.
     */
    @WebMethod
    public void upgradeFirmwareWithPlainFile(@WebParam(name = COMHUB_PAN_ID) long comHubPanId,
                                             @WebParam(name = FIRMWARE_FILE_PATH) String firmwareFilePath,
                                             @WebParam(name = MCU_IDENTIFIER_CODE) int mcuIdentifierCode,
                                             @WebParam(name = LOCK_UHF_MAC_ADDRESS) String lockUhfMacAddress) throws ServiceException {
        this.usbRadioFirmwareUpgradeOperations.upgradeOnlineLockFirmwareWithPlainFile(comHubPanId, firmwareFilePath, mcuIdentifierCode, lockUhfMacAddress);
    }

    /**
     * The varargs XML array has to be the last Java parameter, so it comes after the two
     * addressing arguments. All three are handed to the online-lock retrieve call.
     */
    @WebMethod
    public String[] retrieveParameters(@WebParam(name = COMHUB_PAN_ID) long comHubPanId,
                                       @WebParam(name = LOCK_UHF_MAC_ADDRESS) String lockUhfMacAddress,
                                       @WebParam(name = PARAMETER_XMLS) String... parameterXmls) throws ServiceException {
        return this.parameterOperations.retrieveOnlineLockParametersWithRadio(comHubPanId, lockUhfMacAddress, parameterXmls);
    }

    @WebMethod
    public void sendParameters(@WebParam(name = COMHUB_PAN_ID) long comHubPanId,
                               @WebParam(name = LOCK_UHF_MAC_ADDRESS) String lockUhfMacAddress,
                               @WebParam(name = PARAMETER_DATA_XMLS) String... parameterDataXmls) throws ServiceException {
        this.parameterOperations.sendOnlineLockParametersWithRadio(comHubPanId, lockUhfMacAddress, parameterDataXmls);
    }

    /**
     * Returns the string produced by the message operations for the change, and the security-mode
     * code is not validated here.
     */
    @WebMethod
    public String changeSecurityMode(@WebParam(name = COMHUB_PAN_ID) long comHubPanId,
                                     @WebParam(name = LOCK_UHF_MAC_ADDRESS) String lockUhfMacAddress,
                                     @WebParam(name = SECURITY_MODE_CODE) String securityModeCode) throws ServiceException {
        return this.messageOperations.changeOnlineLockSecurityModeWithRadio(comHubPanId, lockUhfMacAddress, securityModeCode);
    }

    /**
     * Each of the three log methods sends the same hub id and lock MAC to a different message
     * operation and returns its string as is.
     */
    @WebMethod
    public String retrieveAuditLog(@WebParam(name = COMHUB_PAN_ID) long comHubPanId,
                                   @WebParam(name = LOCK_UHF_MAC_ADDRESS) String lockUhfMacAddress) throws ServiceException {
        return this.messageOperations.retrieveAuditLogFromOnlineLockWithRadio(comHubPanId, lockUhfMacAddress);
    }

    @WebMethod
    public String retrieveEventLog(@WebParam(name = COMHUB_PAN_ID) long comHubPanId,
                                   @WebParam(name = LOCK_UHF_MAC_ADDRESS) String lockUhfMacAddress) throws ServiceException {
        return this.messageOperations.retrieveEventLogFromOnlineLockWithRadio(comHubPanId, lockUhfMacAddress);
    }

    @WebMethod
    public String retrieveDebugLog(@WebParam(name = COMHUB_PAN_ID) long comHubPanId,
                                   @WebParam(name = LOCK_UHF_MAC_ADDRESS) String lockUhfMacAddress) throws ServiceException {
        return this.messageOperations.retrieveDebugLogFromOnlineLockWithRadio(comHubPanId, lockUhfMacAddress);
    }

    /**
     * Reset codes follow the addressing pair as a varargs array and are forwarded in the order
     * given.
     */
    @WebMethod
    public void sendResets(@WebParam(name = COMHUB_PAN_ID) long comHubPanId,
                           @WebParam(name = LOCK_UHF_MAC_ADDRESS) String lockUhfMacAddress,
                           @WebParam(name = RESET_CODES) String... resetCodes) throws ServiceException {
        this.messageOperations.sendResetsToOnlineLockWithRadio(comHubPanId, lockUhfMacAddress, resetCodes);
    }

    /**
     * Among these services, only this one exposes override credentials. The credential XML goes as
     * a single string and the delegate's string result is returned unchanged.
     */
    @WebMethod
    public String sendOverrideCredentials(@WebParam(name = COMHUB_PAN_ID) long comHubPanId,
                                          @WebParam(name = LOCK_UHF_MAC_ADDRESS) String lockUhfMacAddress,
                                          @WebParam(name = CREDENTIAL_XML) String credentialXml) throws ServiceException {
        return this.messageOperations.sendOverrideCredentialsWithRadio(comHubPanId, lockUhfMacAddress, credentialXml);
    }

}
