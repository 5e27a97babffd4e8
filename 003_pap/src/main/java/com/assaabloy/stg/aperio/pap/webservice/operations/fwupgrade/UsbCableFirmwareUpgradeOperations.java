/*
 * Firmware upgrade operations for a device reached over a USB cable and addressed by its UHF MAC
 * address. One method takes an encrypted firmware file and its password, the other a plain file,
 * and both take an MCU identifier code.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.fwupgrade;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

public interface UsbCableFirmwareUpgradeOperations {
    void upgradeDeviceFirmwareWithEncryptedFile(String uhfMacAddress,
                                                String firmwareFilePath,
                                                String firmwarePassword,
                                                int mcuIdentifierCode) throws ServiceException;

    void upgradeDeviceFirmwareWithPlainFile(String uhfMacAddress,
                                            String firmwareFilePath,
                                            int mcuIdentifierCode) throws ServiceException;

}
