/*
 * Exposes offline-lock radio operations as an RPC-style SOAP service. Unlike the com-hub and
 * online-lock services, no method takes a PAN id or a lock address. connect opens on the requested
 * radio channels through the basic offline-lock operations. The firmware, parameter,
 * security-mode, log and reset calls name no target device, so the collaborators, not this class,
 * decide which lock they reach. Arguments are forwarded unchanged and ServiceException propagates.
 * This class does not itself check that connect was called before the other methods.
 */
package com.assaabloy.stg.aperio.pap.webservice.service.inhouse;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.webservice.operations.basic.BasicOfflineLockOperations;
import com.assaabloy.stg.aperio.pap.webservice.operations.fwupgrade.UsbRadioFirmwareUpgradeOperations;
import com.assaabloy.stg.aperio.pap.webservice.operations.messages.MessageOperations;
import com.assaabloy.stg.aperio.pap.webservice.operations.parameters.ParameterOperations;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(serviceName = "OfflineLockOperationsWebService")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public class OfflineLockOperationsWebService extends DeviceOperationsWebService {

    /**
     * Wire name for the channel array of connect. It is private because only this service uses it.
     */
    private static final String RADIO_CHANNELS = "radioChannels";

    private final BasicOfflineLockOperations basicOfflineLockOperations;
    private final UsbRadioFirmwareUpgradeOperations usbRadioFirmwareUpgradeOperations;

    public OfflineLockOperationsWebService(ParameterOperations parameterOperations,
                                           MessageOperations messageOperations,
                                           BasicOfflineLockOperations basicOfflineLockOperations,
                                           UsbRadioFirmwareUpgradeOperations usbRadioFirmwareUpgradeOperations) {
        super(parameterOperations, messageOperations);
        this.basicOfflineLockOperations = basicOfflineLockOperations;
        this.usbRadioFirmwareUpgradeOperations = usbRadioFirmwareUpgradeOperations;
    }

    /**
     * Hidden from the WSDL, this returns RADIO_URI with /offline-lock appended.
     */
    @Override
    @WebMethod(exclude = true)
    public String getUri() {
        return InhousePapWebService.RADIO_URI + "/offline-lock";
    }

    /**
     * Returns the array produced by the basic offline-lock operations for the requested channels,
     * and the channel strings are not parsed here.
     */
    @WebMethod
    public String[] connect(@WebParam(name = RADIO_CHANNELS) String... radioChannels) throws ServiceException {
        return this.basicOfflineLockOperations.connect(radioChannels);
    }

    /**
     * Takes no arguments and forwards to the same basic operations object as connect.
     */
    @WebMethod
    public void disconnect() throws ServiceException {
        this.basicOfflineLockOperations.disconnect();
    }

    /**
     * The MCU identifier code is an int passed through unchanged. The encrypted variant also
     * carries the file password, and otherwise the two upgrade methods match.
     */
    @WebMethod
    public void upgradeFirmwareWithEncryptedFile(@WebParam(name = FIRMWARE_FILE_PATH) String firmwareFilePath,
                                                 @WebParam(name = FIRMWARE_FILE_PASS) String firmwareFilePassword,
                                                 @WebParam(name = MCU_IDENTIFIER_CODE) int mcuIdentifierCode) throws ServiceException {
        this.usbRadioFirmwareUpgradeOperations.upgradeOfflineLockFirmwareWithEncryptedFile(firmwareFilePath, firmwareFilePassword, mcuIdentifierCode);
    }

    @WebMethod
    public void upgradeFirmwareWithPlainFile(@WebParam(name = FIRMWARE_FILE_PATH) String firmwareFilePath,
                                             @WebParam(name = MCU_IDENTIFIER_CODE) int mcuIdentifierCode) throws ServiceException {
        this.usbRadioFirmwareUpgradeOperations.upgradeOfflineLockFirmwareWithPlainFile(firmwareFilePath, mcuIdentifierCode);
    }

    /**
     * The parameter, security-mode, log and reset calls use the WithRadio variants of the shared
     * operations and carry no device address argument.
     */
    @WebMethod
    public String[] retrieveParameters(@WebParam(name = PARAMETER_XMLS) String... parameterXmls) throws ServiceException {
        return this.parameterOperations.retrieveOfflineLockParametersWithRadio(parameterXmls);
    }

    @WebMethod
    public void sendParameters(@WebParam(name = PARAMETER_DATA_XMLS) String... parameterDataXmls) throws ServiceException {
        this.parameterOperations.sendOfflineLockParametersWithRadio(parameterDataXmls);
    }

    @WebMethod
    public String changeSecurityMode(@WebParam(name = SECURITY_MODE_CODE) String securityModeCode) throws ServiceException {
        return this.messageOperations.changeOfflineLockSecurityModeWithRadio(securityModeCode);
    }

    /**
     * The three log methods differ only in which message operation they call. Each returns that
     * operation's string unaltered.
     */
    @WebMethod
    public String retrieveAuditLog() throws ServiceException {
        return this.messageOperations.retrieveAuditLogFromOfflineLockWithRadio();
    }

    @WebMethod
    public String retrieveEventLog() throws ServiceException {
        return this.messageOperations.retrieveEventLogFromOfflineLockWithRadio();
    }

    @WebMethod
    public String retrieveDebugLog() throws ServiceException {
        return this.messageOperations.retrieveDebugLogFromOfflineLockWithRadio();
    }

    @WebMethod
    public void sendResets(@WebParam(name = RESET_CODES) String... resetCodes) throws ServiceException {
        this.messageOperations.sendResetsToOfflineLockWithRadio(resetCodes);
    }
}
