/*
 * Implements the USB radio upgrade operations on top of the shared base flow. An online lock comes
 * from the ComHub cache as the lock paired to the given PAN id and MAC address, and the offline
 * lock comes from the offline lock cache. Both then run through the base upgrade with the caller's
 * MCU code. ComHubs branch on the file type: an AFW file is parsed and validated with the fixed
 * ComHub MCU identifier. Any other file must be an IP hub firmware file, which is sent as is, with
 * no parsing or compatibility check.
 */
package com.assaabloy.stg.aperio.pap.webservice.operations.fwupgrade;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareUpgradeFileValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;
import com.assaabloy.stg.aperio.pap.webservice.operations.ComHubCache;
import com.assaabloy.stg.aperio.pap.webservice.operations.OfflineLockCache;

import java.io.File;

class UsbRadioFirmwareUpgradeOperationsImpl extends AbstractFirmwareUpgradeOperations<UsbRadioCommunicationService> implements UsbRadioFirmwareUpgradeOperations {

    /**
     * The identifier is stored as an int because upgradeFirmware takes a code and turns it back
     * into the enum with valueOf. ComHub callers supply no code of their own.
     */
    private static final int COMHUB_MCU_ID = ApCmdFwMcuIdentifier.APCMD_FW_MCU_COMHUB.getCode().toInt();

    private final ComHubCache comHubCache;
    private final OfflineLockCache offlineLockCache;

    UsbRadioFirmwareUpgradeOperationsImpl(UsbRadioCommunicationService usbRadioCommunicationService,
                                          ComHubCache comHubCache, OfflineLockCache offlineLockCache) {
        super(usbRadioCommunicationService);

        this.comHubCache = comHubCache;
        this.offlineLockCache = offlineLockCache;
    }

    @Override
    public void upgradeComHubFirmwareWithEncryptedFile(long comHubPanId, String firmwareFilePath,
                                                       String firmwareFilePassword) throws ServiceException {

        File firmwareFile = new File(firmwareFilePath);

        ComHub comHub = comHubCache.getComHub(comHubPanId);

        // The file type decides the path. For an AFW file the password opens the encrypted file.
        // For any other file the password is not used, because upgradeIpComHub takes only the
        // file.
        if (FirmwareUpgradeFileValidator.isAFWFirmwareFile(firmwareFile)) {

            upgradeFirmware(comHub, firmwareFile, createAfwFileParserForEncryptedFiles(firmwareFile, firmwareFilePassword), COMHUB_MCU_ID);
        } else {

            upgradeIpComHub(comHub, firmwareFile);
        }
    }

    @Override
    public void upgradeComHubFirmwareWithPlainFile(long comHubPanId, String firmwareFilePath) throws ServiceException {

        File firmwareFile = new File(firmwareFilePath);

        ComHub comHub = comHubCache.getComHub(comHubPanId);

        // This follows the same branching as the encrypted variant; only the parser creation
        // differs.
        if (FirmwareUpgradeFileValidator.isAFWFirmwareFile(firmwareFile)) {

            upgradeFirmware(comHub, firmwareFile, createAfwFileParserForPlainFiles(firmwareFile), COMHUB_MCU_ID);
        } else {

            upgradeIpComHub(comHub, firmwareFile);
        }
    }

    /**
     * Fallback for files that are not AFW. If the file is an IP hub firmware file, the ComHub is
     * cast to an IP ComHub and the file itself goes to the radio service, with no MCU identifier
     * and no device compatibility check. Any other file raises ServiceException with the
     * invalid-file message key and its path.
     */
    private void upgradeIpComHub(ComHub comHub, File firmwareFile) throws ServiceException {

        if (FirmwareUpgradeFileValidator.isIPHubFirmwareFile(firmwareFile)) {

            getCommunicationService().upgradeFirmwareForIpHub(DeviceHelper.castToIPComHub(comHub), ListenerProxy.NULL, firmwareFile);
        } else {

            throw new ServiceException("Invalid comhub firmware upgrade file: " + firmwareFile.getPath(),
                    "service-exception.firmware.invalid.file");
        }
    }

    @Override
    public void upgradeOnlineLockFirmwareWithEncryptedFile(long comHubPanId,
                                                           String firmwareFilePath,
                                                           String firmwareFilePassword,
                                                           int mcuIdentifierCode,
                                                           String lockUhfMacAddress) throws ServiceException {

        // The lock is looked up through the ComHub cache by PAN id and lock MAC address before the
        // firmware file is opened.
        OnlineLock onlineLock = comHubCache.retrievePairedLock(comHubPanId, lockUhfMacAddress);

        upgradeFirmwareWithEncryptedFirmwareFile(onlineLock, firmwareFilePath, firmwareFilePassword, mcuIdentifierCode);
    }

    @Override
    public void upgradeOfflineLockFirmwareWithEncryptedFile(String firmwareFilePath,
                                                            String firmwareFilePassword,
                                                            int mcuIdentifierCode) throws ServiceException {

        // The offline lock comes from its cache without any address, and the caller's MCU code
        // selects which image of the file is sent.
        upgradeFirmwareWithEncryptedFirmwareFile(offlineLockCache.getOfflineLock(), firmwareFilePath, firmwareFilePassword, mcuIdentifierCode);
    }

    @Override
    public void upgradeOnlineLockFirmwareWithPlainFile(long comHubPanId, String firmwareFilePath,
                                                       int mcuIdentifierCode, String lockUhfMacAddress) throws ServiceException {

        OnlineLock onlineLock = comHubCache.retrievePairedLock(comHubPanId, lockUhfMacAddress);

        upgradeFirmwareWithPlainFirmwareFile(onlineLock, firmwareFilePath, mcuIdentifierCode);
    }

    @Override
    public void upgradeOfflineLockFirmwareWithPlainFile(String firmwareFilePath, int mcuIdentifierCode) throws ServiceException {

        upgradeFirmwareWithPlainFirmwareFile(offlineLockCache.getOfflineLock(), firmwareFilePath, mcuIdentifierCode);
    }
}
