/*
 * Firmware upgrade operations over the USB radio for three targets. A ComHub is addressed by its
 * PAN id, an online lock by the ComHub PAN id plus the lock's UHF MAC address, and the offline
 * lock takes no address. Each target has an encrypted-file variant with a password and a
 * plain-file variant. The ComHub methods take no MCU identifier code.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.fwupgrade;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

public interface UsbRadioFirmwareUpgradeOperations {
    void upgradeComHubFirmwareWithEncryptedFile(long comHubPanId,
                                                String firmwareFilePath,
                                                String firmwareFilePassword) throws ServiceException;

    void upgradeOnlineLockFirmwareWithEncryptedFile(long comHubPanId,
                                                    String firmwareFilePath,
                                                    String firmwareFilePassword,
                                                    int mcuIdentifierCode,
                                                    String lockUhfMacAddress) throws ServiceException;

    /**
     * No device address is passed here; the implementation takes the offline lock from its own
     * cache.
     */
    void upgradeOfflineLockFirmwareWithEncryptedFile(String firmwareFilePath,
                                                     String firmwareFilePassword,
                                                     int mcuIdentifierCode) throws ServiceException;

    void upgradeComHubFirmwareWithPlainFile(long comHubPanId,
                                            String firmwareFilePath) throws ServiceException;

    void upgradeOnlineLockFirmwareWithPlainFile(long comHubPanId,
                                                String firmwareFilePath,
                                                int mcuIdentifierCode,
                                                String lockUhfMacAddress) throws ServiceException;

    void upgradeOfflineLockFirmwareWithPlainFile(String firmwareFilePath,
                                                 int mcuIdentifierCode) throws ServiceException;
}
