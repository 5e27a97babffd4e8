/*
 * Publishes an RPC-style SOAP service through which a client works with a device attached by USB
 * cable. It can list detected locks, upgrade firmware from an encrypted or plain file, read and
 * write parameters, and change the security mode. It can also fetch audit, event and debug logs,
 * and send resets and override credentials. Each published method is a single delegation with no
 * logic of its own. Lock detection and firmware upgrade go to the two operations objects held
 * here, while parameter and message calls go through the parameterOperations and messageOperations
 * fields of DeviceOperationsWebService.
 */
package com.assaabloy.stg.aperio.pap.webservice.service.inhouse;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.webservice.operations.basic.BasicCableOperations;
import com.assaabloy.stg.aperio.pap.webservice.operations.fwupgrade.UsbCableFirmwareUpgradeOperations;
import com.assaabloy.stg.aperio.pap.webservice.operations.messages.MessageOperations;
import com.assaabloy.stg.aperio.pap.webservice.operations.parameters.ParameterOperations;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(serviceName = "UsbCableConnectedDeviceOperationsWebService")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public class UsbCableConnectedDeviceOperationsWebService extends DeviceOperationsWebService {

  private final BasicCableOperations basicCableOperations;
  private final UsbCableFirmwareUpgradeOperations usbCableFirmwareUpgradeOperations;

  /**
   * The first two collaborators go to the superclass through super, and the methods below reach
   * them as its parameterOperations and messageOperations fields; only the cable-specific two are
   * stored here.
   */
  public UsbCableConnectedDeviceOperationsWebService(ParameterOperations parameterOperations, MessageOperations messageOperations,
      BasicCableOperations basicCableOperations, UsbCableFirmwareUpgradeOperations usbCableFirmwareUpgradeOperations) {
    super(parameterOperations, messageOperations);

    this.basicCableOperations = basicCableOperations;
    this.usbCableFirmwareUpgradeOperations = usbCableFirmwareUpgradeOperations;
  }

  /**
   * With exclude = true this accessor is kept out of the published SOAP operations; it only
   * supplies the address path.
   */
  @Override
  @WebMethod(exclude = true)
  public String getUri() {
    // Loopback address, so the service is reachable only from the same machine, under the cable
    // path.
    return InhousePapWebService.CABLE_URI;
  }

  @WebMethod
  public String[] detectLocks() throws ServiceException {
    return basicCableOperations.detectLocks();
  }

  @WebMethod
  public void upgradeFirmwareWithEncryptedFile(@WebParam(name = "firmwareFilePath") String firmwareFilePath,
      @WebParam(name = "firmwareFilePassword") String firmwareFilePassword,
      @WebParam(name = "mcuIdentifierCode") int mcuIdentifierCode,
      @WebParam(name = "deviceUhfMacAddress") String deviceUhfMacAddress) throws ServiceException {

    // The SOAP parameters arrive as file path, password, MCU code and then MAC address, but the
    // upgrade call takes the device MAC address first, so the arguments are reordered here.
    usbCableFirmwareUpgradeOperations.upgradeDeviceFirmwareWithEncryptedFile(deviceUhfMacAddress, firmwareFilePath, firmwareFilePassword,
        mcuIdentifierCode);
  }

  @WebMethod
  public void upgradeFirmwareWithPlainFile(@WebParam(name = "firmwareFilePath") String firmwareFilePath,
      @WebParam(name = "mcuIdentifierCode") int mcuIdentifierCode,
      @WebParam(name = "deviceUhfMacAddress") String deviceUhfMacAddress) throws ServiceException {

    usbCableFirmwareUpgradeOperations.upgradeDeviceFirmwareWithPlainFile(deviceUhfMacAddress, firmwareFilePath, mcuIdentifierCode);
  }

  /**
   * The SOAP part for the address is named lockUhfMacAddress, not deviceUhfMacAddress, so clients
   * must send that name; the result array comes straight from the cable parameter call.
   */
  @WebMethod
  public String[] retrieveParameters(@WebParam(name = "lockUhfMacAddress") String deviceUhfMacAddress,
      @WebParam(name = "parameterXmls") String... parameterXmls) throws ServiceException {

    return parameterOperations.retrieveDeviceParametersWithCable(deviceUhfMacAddress, parameterXmls);
  }

  /**
   * Uses the same lockUhfMacAddress part name as retrieveParameters, unlike the message methods
   * below, which use deviceUhfMacAddress.
   */
  @WebMethod
  public void sendParameters(@WebParam(name = "lockUhfMacAddress") String deviceUhfMacAddress,
      @WebParam(name = "parameterDataXmls") String... parameterDataXmls) throws ServiceException {

    parameterOperations.sendDeviceParametersWithCable(deviceUhfMacAddress, parameterDataXmls);
  }

  @WebMethod
  public String changeSecurityMode(@WebParam(name = "deviceUhfMacAddress") String deviceUhfMacAddress,
      @WebParam(name = "securityModeCode") String securityModeCode) throws ServiceException {

    return messageOperations.changeDeviceSecurityModeWithCable(deviceUhfMacAddress, securityModeCode);
  }

  /**
   * Each log kind has its own cable method on messageOperations, and its string is returned
   * unchanged.
   */
  @WebMethod
  public String retrieveAuditLog(@WebParam(name = "deviceUhfMacAddress") String deviceUhfMacAddress) throws ServiceException {
    return messageOperations.retrieveAuditLogFromUsbCable(deviceUhfMacAddress);
  }

  @WebMethod
  public String retrieveEventLog(@WebParam(name = "deviceUhfMacAddress") String deviceUhfMacAddress) throws ServiceException {
    return messageOperations.retrieveEventLogFromUsbCable(deviceUhfMacAddress);
  }

  @WebMethod
  public String retrieveDebugLog(@WebParam(name = "deviceUhfMacAddress") String deviceUhfMacAddress) throws ServiceException {
    return messageOperations.retrieveDebugLogFromUsbCable(deviceUhfMacAddress);
  }

  /**
   * All reset codes go to the device in one call as a single array.
   */
  @WebMethod
  public void sendResets(@WebParam(name = "deviceUhfMacAddress") String deviceUhfMacAddress,
      @WebParam(name = "resetCodes") String... resetCodes) throws ServiceException {
    messageOperations.sendResetsToDeviceWithCable(deviceUhfMacAddress, resetCodes);
  }

  @WebMethod
  public String sendOverrideCredentials(@WebParam(name = "deviceUhfMacAddress") String deviceUhfMacAddress,
      @WebParam(name = "credentialXml") String credentialXml) throws ServiceException {
    return messageOperations.sendOverrideCredentialsWithCable(deviceUhfMacAddress, credentialXml);
  }
}
