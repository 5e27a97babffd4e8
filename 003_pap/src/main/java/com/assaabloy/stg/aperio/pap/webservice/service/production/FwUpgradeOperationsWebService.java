/*
 * Publishes an RPC-style SOAP service that combines installation handling with cable work on a
 * device. It can create or load an installation from a name and password, detect locks, upgrade
 * firmware from an encrypted file and read the event log. Each published method hands its
 * arguments to one of four operations objects injected through the constructor, and returns or
 * rethrows whatever that call gives. The string constants name the SOAP parameters, and getUri
 * returns the firmware upgrade path "/pap-web-service/fw-upgrade" from the implemented interface.
 */
package com.assaabloy.stg.aperio.pap.webservice.service.production;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.webservice.operations.basic.BasicCableOperations;
import com.assaabloy.stg.aperio.pap.webservice.operations.basic.BasicPapOperations;
import com.assaabloy.stg.aperio.pap.webservice.operations.fwupgrade.UsbCableFirmwareUpgradeOperations;
import com.assaabloy.stg.aperio.pap.webservice.operations.messages.MessageOperations;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(serviceName = "FwUpgradeOperationsWebService")
@SOAPBinding(style = SOAPBinding.Style.RPC)
public class FwUpgradeOperationsWebService implements ProductionPapWebService {

  static final String FIRMWARE_FILE_PATH = "firmwareFilePath";
  static final String FIRMWARE_FILE_PASS = "firmwareFilePassword";
  static final String MCU_IDENTIFIER_CODE = "mcuIdentifierCode";
  static final String DEVICE_UHF_MAC_ADDRESS = "deviceUhfMacAddress";
  static final String INSTALLATION_NAME = "installationName";
  static final String INSTALLATION_PASS = "installationPassword";
  static final String KEY_FILE_PATH = "keyFilePath";

  private final MessageOperations messageOperations;
  private final BasicCableOperations basicCableOperations;
  private final UsbCableFirmwareUpgradeOperations usbCableFirmwareUpgradeOperations;
  private final BasicPapOperations basicPapOperations;

  public FwUpgradeOperationsWebService(MessageOperations messageOperations, BasicCableOperations basicCableOperations,
      UsbCableFirmwareUpgradeOperations usbCableFirmwareUpgradeOperations, BasicPapOperations basicPapOperations) {
    this.messageOperations = messageOperations;
    this.basicCableOperations = basicCableOperations;
    this.usbCableFirmwareUpgradeOperations = usbCableFirmwareUpgradeOperations;
    this.basicPapOperations = basicPapOperations;
  }

  /**
   * Excluded from the published operations; it only gives the path the service is published under,
   * relative to the interface's HOST and PORT.
   */
  @Override
  @WebMethod(exclude = true)
  public String getUri() {
    return FIRMWARE_UPGRADE_URI;
  }

  /**
   * The name, password and key file path pass through unchanged, and I/O and security exceptions
   * from the operation are declared so they reach the caller.
   */
  @WebMethod
  public void createInstallation(@WebParam(name = INSTALLATION_NAME) String installationName, @WebParam(name = INSTALLATION_PASS) String installationPassword, @WebParam(name = KEY_FILE_PATH) String keyFilePath)
      throws IOException, GeneralSecurityException, ServiceException {
    basicPapOperations.createInstallation(installationName, installationPassword, keyFilePath);
  }

  @WebMethod
  public void loadInstallation(@WebParam(name = INSTALLATION_NAME) String installationName, @WebParam(name = INSTALLATION_PASS) String installationPassword)
      throws ServiceException, GeneralSecurityException, IOException {
    basicPapOperations.loadInstallation(installationName, installationPassword);
  }

  @WebMethod
  public String[] detectLocks() throws ServiceException {
    return basicCableOperations.detectLocks();
  }

  @WebMethod
  public void upgradeFirmwareWithEncryptedFile(@WebParam(name = FIRMWARE_FILE_PATH) String firmwareFilePath,
      @WebParam(name = FIRMWARE_FILE_PASS) String firmwareFilePassword, @WebParam(name = MCU_IDENTIFIER_CODE) int mcuIdentifierCode,
      @WebParam(name = DEVICE_UHF_MAC_ADDRESS) String deviceUhfMacAddress) throws ServiceException {

    // The MAC address is the last SOAP parameter but the first argument of the upgrade call, so
    // the arguments are reordered here.
    usbCableFirmwareUpgradeOperations.upgradeDeviceFirmwareWithEncryptedFile(deviceUhfMacAddress, firmwareFilePath, firmwareFilePassword,
        mcuIdentifierCode);
  }

  /**
   * This is the only log retrieval this service publishes.
   */
  @WebMethod
  public String retrieveEventLog(@WebParam(name = DEVICE_UHF_MAC_ADDRESS) String deviceUhfMacAddress) throws ServiceException {
    return messageOperations.retrieveEventLogFromUsbCable(deviceUhfMacAddress);
  }

}
