/*
 * Upgrades firmware for hubs and the locks behind them, addressed by PAN id, by PAN id plus EUI,
 * or by the single device held by OfflineLockHolder. Lock upgrades delegate to the shared
 * upgradeFile flow. Hub upgrades pick a path by file extension, as ComHubUpgrader does. FIRMWARE
 * files go through upgradeImage on an APERIO_HUB_3 hub, and other files are sent as one IP hub
 * firmware command to an APERIO_HUB_4 hub. Flavour and extension mismatches throw
 * ServiceException.
 */
package com.assaabloy.stg.aperio.pap.firmware.upgrade;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;

import com.assaabloy.stg.aperio.pap.h.registry.OfflineLockHolder;
import com.assaabloy.stg.aperio.pap.h.registry.PanIdComhubRegistry;
import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.firmware.pcb.PcbIdConverter;
import com.assaabloy.stg.aperio.pap.domain.upgrade.afw.FirmwareRegistry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.PcbId;
import com.assaabloy.stg.aperio.pap.service.UsbComHubService;
import com.assaabloy.stg.aperio.pap.service.radio.RadioSessionAdapter;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradeParams;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;

import java.io.File;

class LockUpgrader extends FirmwareUpgradeHandler<UsbComHubService> implements LockUpgradeApi {

    /**
     * Resolves both the hub for a PAN id and a paired device for a PAN id plus EUI.
     */
    private final PanIdComhubRegistry lockRegistry;
    /**
     * Supplies the target for the methods that take no address.
     */
    private final OfflineLockHolder defaultLockSource;

    LockUpgrader(UsbComHubService comHubService, PanIdComhubRegistry lockRegistry,
                 OfflineLockHolder defaultLockHolder) {
        super(comHubService);
        this.lockRegistry = lockRegistry;
        this.defaultLockSource = defaultLockHolder;
    }

    @Override
    public void upgradeLockFirmware(long panId, String filePath, String password, int firmwareType) {

        File file = new File(filePath);
        // This overload upgrades the hub registered for panId itself, not a lock behind it.
        CommunicationHub hub = this.lockRegistry.getComhub(panId);
        if (FileExtension.FIRMWARE.matches(file)) {
            // A hub whose flavour does not match stops the upgrade here.
            if (!hub.matchesFlavour(PcbIdConverter.toHubFlavour(PcbId.APERIO_HUB_3))) {
                throw new ServiceException("Invalid comhub firmware upgrade file: " + file.getPath(),
                        "service-exception.firmware.invalid.file");
            }
            // The password is used only on this FIRMWARE path; the IP hub path ignores it.
            FirmwareRegistry firmwareRegistry = super.parseImage(file, password);
            super.upgradeImage(hub, file, firmwareRegistry, firmwareType);
        } else {
            if (!hub.matchesFlavour(PcbIdConverter.toHubFlavour(PcbId.APERIO_HUB_4))) {
                throw new ServiceException("Invalid comhub firmware upgrade file: " + file.getPath(),
                        "service-exception.firmware.invalid.file");
            }
            installComHubFirmware(hub, file);
        }
    }

    @Override
    public void upgradeLockFirmware(long panId, String filePath, String password, int firmwareType,
                                    String eui) {

        // The EUI picks which device paired under panId is upgraded.
        Device lock = this.lockRegistry.findPairedDevice(panId, eui);
        super.upgradeFile(lock, filePath, password, firmwareType);
    }

    @Override
    public void upgradeFirmware(String filePath, String password, int firmwareType) {

        // The holder's current device is the target; no registry lookup happens.
        Device lock = this.defaultLockSource.getLock();
        super.upgradeFile(lock, filePath, password, firmwareType);
    }

    @Override
    public void upgradeLockFirmware(long panId, String filePath, int firmwareType) {

        File file = new File(filePath);
        CommunicationHub hub = this.lockRegistry.getComhub(panId);
        if (FileExtension.FIRMWARE.matches(file)) {
            if (!hub.matchesFlavour(PcbIdConverter.toHubFlavour(PcbId.APERIO_HUB_3))) {
                throw new ServiceException("Invalid comhub firmware upgrade file: " + file.getPath(),
                        "service-exception.firmware.invalid.file");
            }
            // The file is read without decryption; otherwise the flow matches the password
            // overload.
            FirmwareRegistry firmwareRegistry = super.parseDefaultImage(file);
            super.upgradeImage(hub, file, firmwareRegistry, firmwareType);
        } else {
            if (!hub.matchesFlavour(PcbIdConverter.toHubFlavour(PcbId.APERIO_HUB_4))) {
                throw new ServiceException("Invalid comhub firmware upgrade file: " + file.getPath(),
                        "service-exception.firmware.invalid.file");
            }
            installComHubFirmware(hub, file);
        }
    }

    @Override
    public void upgradeLockFirmware(long panId, String filePath, int firmwareType, String eui) {

        Device lock = this.lockRegistry.findPairedDevice(panId, eui);
        super.upgradeFile(lock, filePath, firmwareType);
    }

    @Override
    public void upgradeHubFirmware(String filePath, int fwType) {

        // Targets the holder's device, as upgradeFirmware does, but reads the file unencrypted.
        Device lock = this.defaultLockSource.getLock();
        super.upgradeFile(lock, filePath, fwType);
    }

    /**
     * Accepts any Device and sends the IP hub firmware command to its id, bypassing registry
     * parsing and image validation; the version sent is read from the file by loadFirmware.
     */
    private void installComHubFirmware(Device device, File file) {
        // Checked here as well as by the flavour test, because a non-FIRMWARE file is not
        // necessarily an IP hub file.
        if (!FileExtension.IP_HUB_FIRMWARE.matches(file)) {
            throw new ServiceException("Invalid comhub firmware upgrade file: " + file.getPath(),
                    "service-exception.firmware.invalid.file");
        }

        FirmwareUpgradeParams updateHubFirmwareCommand = new FirmwareUpgradeParams(file,
                loadFirmware(file), McuFirmwareType.APCMD_FW_MCU_IP_COMHUB);
        getService().executeCommand(ComHubUtils.idOf(device), RadioSessionAdapter.DEFAULT,
                updateHubFirmwareCommand);

    }
}
