/*
 * Routes firmware upgrades addressed by BLE MAC address to a device or a hub, on top of the shared
 * parse-validate-prepare flow in FirmwareUpgradeHandler. Device upgrades look the device up and
 * hand it unchanged to upgradeFile. Hub upgrades choose a path by file extension. A FIRMWARE file
 * is parsed into a FirmwareRegistry and run through upgradeImage on the hub. Any other file goes
 * through installComHubFirmware, which sends a single IP hub firmware command. Each path first
 * checks the hub's flavour against the PCB id it expects and throws ServiceException on a
 * mismatch.
 */
package com.assaabloy.stg.aperio.pap.firmware.upgrade;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;

import com.assaabloy.stg.aperio.pap.h.registry.BleMacComhubRegistry;
import com.assaabloy.stg.aperio.pap.h.registry.BleMacLockRegistry;
import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.firmware.pcb.PcbIdConverter;
import com.assaabloy.stg.aperio.pap.domain.upgrade.afw.FirmwareRegistry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.PcbId;
import com.assaabloy.stg.aperio.pap.service.BleComHubService;
import com.assaabloy.stg.aperio.pap.service.radio.RadioSessionAdapter;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradeParams;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;

import java.io.File;

class ComHubUpgrader extends FirmwareUpgradeHandler<BleComHubService>
        implements FileUpgradeApi {

    /**
     * Queried by BLE MAC in both upgradeFirmware overloads to find the device to upgrade.
     */
    private final BleMacLockRegistry hubRegistry;
    /**
     * Queried by BLE MAC in both upgradeHub overloads; the hub it returns is the upgrade target.
     */
    private final BleMacComhubRegistry lockFinder;

    ComHubUpgrader(BleComHubService comhubService, BleMacLockRegistry hubRegistry,
                   BleMacComhubRegistry hubFinder) {
        super(comhubService);
        this.hubRegistry = hubRegistry;
        this.lockFinder = hubFinder;
    }

    @Override
    public void upgradeFirmware(String bleMac, String filePath, String password, int firmwareType) {

        // The password goes to upgradeFile, which decrypts the file with it before any validation.
        Device lock = this.hubRegistry.getLock(bleMac);
        super.upgradeFile(lock, filePath, password, firmwareType);
    }

    @Override
    public void upgradeFirmware(String bleMac, String filePath, int firmwareType) {

        Device lock = this.hubRegistry.getLock(bleMac);
        super.upgradeFile(lock, filePath, firmwareType);
    }

    @Override
    public void upgradeHub(String bleMac, String filePath, String password, int firmwareType) {

        File file = new File(filePath);
        CommunicationHub hub = this.lockFinder.getComhub(bleMac);
        // The extension alone picks the path. For example, a FIRMWARE file on an APERIO_HUB_4 hub
        // throws below, and any other file on an APERIO_HUB_3 hub throws in the else branch.
        if (FileExtension.FIRMWARE.matches(file)) {
            // A hub whose flavour does not match stops the upgrade here.
            if (!hub.matchesFlavour(PcbIdConverter.toHubFlavour(PcbId.APERIO_HUB_3))) {
                throw new ServiceException("Invalid comhub firmware upgrade file: " + file.getPath(),
                        "service-exception.firmware.invalid.file");
            }
            // Only this branch reads the file with the password; the IP hub branch does not use
            // it.
            FirmwareRegistry firmwareRegistry = super.parseImage(file, password);
            super.upgradeImage(hub, file, firmwareRegistry, firmwareType);
        } else {
            if (!hub.matchesFlavour(PcbIdConverter.toHubFlavour(PcbId.APERIO_HUB_4))) {
                throw new ServiceException("Invalid comhub firmware upgrade file: " + file.getPath(),
                        "service-exception.firmware.invalid.file");
            }
            // A file with neither extension passes the flavour check on an APERIO_HUB_4 hub and is
            // rejected inside installComHubFirmware instead.
            installComHubFirmware(hub, file);
        }
    }

    @Override
    public void upgradeHub(String bleMac, String filePath, int msuRefId) {

        File file = new File(filePath);
        CommunicationHub hub = this.lockFinder.getComhub(bleMac);
        if (FileExtension.FIRMWARE.matches(file)) {
            if (!hub.matchesFlavour(PcbIdConverter.toHubFlavour(PcbId.APERIO_HUB_3))) {
                throw new ServiceException("Invalid comhub firmware upgrade file: " + file.getPath(),
                        "service-exception.firmware.invalid.file");
            }
            // This follows the same flow as the password overload, but the file is read
            // unencrypted and msuRefId is passed on as the raw firmware type code.
            FirmwareRegistry firmwareRegistry = super.parseDefaultImage(file);
            super.upgradeImage(hub, file, firmwareRegistry, msuRefId);
        } else {
            if (!hub.matchesFlavour(PcbIdConverter.toHubFlavour(PcbId.APERIO_HUB_4))) {
                throw new ServiceException("Invalid comhub firmware upgrade file: " + file.getPath(),
                        "service-exception.firmware.invalid.file");
            }
            installComHubFirmware(hub, file);
        }
    }

    /**
     * Bypasses upgradeImage, so no registry compatibility check or image validation runs; the
     * command carries the version that loadFirmware reads from the file.
     */
    private void installComHubFirmware(CommunicationHub comHub, File file) {
        if (!FileExtension.IP_HUB_FIRMWARE.matches(file)) {
            throw new ServiceException("Invalid comhub firmware upgrade file: " + file.getPath(),
                    "service-exception.firmware.invalid.file");
        }

        FirmwareUpgradeParams updateHubFirmwareCommand = new FirmwareUpgradeParams(file,
                loadFirmware(file), McuFirmwareType.APCMD_FW_MCU_IP_COMHUB);
        getService().executeCommand(ComHubUtils.idOf(comHub), RadioSessionAdapter.DEFAULT,
                updateHubFirmwareCommand);
    }
}
