/*
 * Implements the USB cable upgrade operations. It looks up the device for the given UHF MAC
 * address in the UsbCableLockCache and hands it, with the file path and MCU identifier code, to
 * the shared base class flow. That flow parses the file, checks compatibility and sends the image
 * through the UsbCableCommunicationService.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.fwupgrade;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.UsbCableCommunicationService;
import com.assaabloy.stg.aperio.pap.webservice.operations.UsbCableLockCache;

class UsbCableFirmwareUpgradeOperationsImpl extends AbstractFirmwareUpgradeOperations<UsbCableCommunicationService> implements UsbCableFirmwareUpgradeOperations {

    private final UsbCableLockCache usbCableLockCache;

    UsbCableFirmwareUpgradeOperationsImpl(UsbCableCommunicationService usbCableCommunicationService, UsbCableLockCache usbCableLockCache) {
        super(usbCableCommunicationService);

        this.usbCableLockCache = usbCableLockCache;
    }

    @Override
    public void upgradeDeviceFirmwareWithEncryptedFile(String uhfMacAddress,
                                                       String firmwareFilePath,
                                                       String firmwarePassword,
                                                       int mcuIdentifierCode) throws ServiceException {

        // The cache result is passed on as the target device, and the password is passed
        // unchanged; the base class uses it only to open the encrypted file.
        upgradeFirmwareWithEncryptedFirmwareFile(usbCableLockCache.getLock(uhfMacAddress), firmwareFilePath, firmwarePassword, mcuIdentifierCode);
    }

    @Override
    public void upgradeDeviceFirmwareWithPlainFile(String uhfMacAddress, String firmwareFilePath,
                                                   int mcuIdentifierCode) throws ServiceException {

        upgradeFirmwareWithPlainFirmwareFile(usbCableLockCache.getLock(uhfMacAddress), firmwareFilePath, mcuIdentifierCode);
    }
}
