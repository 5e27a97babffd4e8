/*
 * Upgrades locks identified by a string lock id. The "ViaService" methods take the device from
 * DeviceRegistry and apply no extension check. The others take the ComHub that ComHubRegistry
 * returns for the lock id, accept only FIRMWARE-extension files and otherwise throw
 * ApplicationException. Single-type methods go through upgradeFromParsedFile with the plain or
 * protected loaders. Multi-type methods use the "unsigned" loaders and installFirmware, which
 * checks every requested type before building one combined plan.
 */
package com.assaabloy.stg.aperio.pap.firmware.upgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareImages;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.webservice.registry.ComHubRegistry;
import com.assaabloy.stg.aperio.pap.webservice.registry.DeviceRegistry;
import com.assaabloy.stg.aperio.pap.service.NetworkLockService;
import com.assaabloy.stg.aperio.pap.service.operation.BaseDeviceOperation;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareUpgradePlan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class LockFirmwareUpgrader extends AbstractFirmwareUpgrader<NetworkLockService>
        implements FirmwareUpgradeService {
    /**
     * These three constants rebuild the message used by verifyFirmwareCompatible, but with
     * file.getName() rather than the full path, e.g. "fw.bin" rather than "/tmp/fw.bin".
     */
    private static final String INCOMPATIBLE_FILE_MESSAGE = "Incompatible firmware file. Device: ";
    private static final String INCOMPATIBLE_FILE_KEY = "incompatible.firmware.file.exception.message";
    private static final String FILE_NAME_LABEL = ", firmware file: ";
    /**
     * Source for the ViaService methods only.
     */
    private final DeviceRegistry lockLookup;
    /**
     * Source of the ComHub used by the extension-checked methods; the lock id is passed to it
     * unchanged.
     */
    private final ComHubRegistry deviceRepository;

    LockFirmwareUpgrader(NetworkLockService service, DeviceRegistry lockLookup,
                         ComHubRegistry deviceRepository) {
        super(service);
        this.lockLookup = lockLookup;
        this.deviceRepository = deviceRepository;
    }

    @Override
    public void upgradeLockWithKeyViaService(String lockId, String filePath, String password, int typeId) {
        upgradeFromFileAndVersion(lockLookup.getDevice(lockId), filePath, password, typeId);
    }

    @Override
    public void upgradeLockViaService(String lockId, String filePath, int typeId) {
        upgradeFromFile(lockLookup.getDevice(lockId), filePath, typeId);
    }

    @Override
    public void upgradeLockWithKeyVersionsViaService(String lockId, String filePath, String password, String... typeIds) {
        File file = new File(filePath);
        installFirmware(file, lockLookup.getDevice(lockId), parseEncryptedFirmwareFile(file, password), typeIds);
    }

    @Override
    public void upgradeLockVersionsViaService(String lockId, String filePath, String... typeIds) {
        File file = new File(filePath);
        installFirmware(file, lockLookup.getDevice(lockId), readFirmware(file), typeIds);
    }

    @Override
    public void upgradeLockWithKey(String lockId, String filePath, String password, int typeId) {
        File file = new File(filePath);
        ComHub hub = deviceRepository.getComHub(lockId);
        // The file type is checked before parsing, so a wrong extension fails without opening the
        // file or using the password.
        if (FileExtension.FIRMWARE.hasExtension(file)) {
            upgradeFromParsedFile(hub, file, parseEncryptedFirmware(file, password), typeId);
        } else {
            throw new ApplicationException(INCOMPATIBLE_FILE_MESSAGE + hub + FILE_NAME_LABEL + file.getName(),
                    INCOMPATIBLE_FILE_KEY, file.getName(), hub.getFirmwareName());
        }
    }

    @Override
    public void upgradeLock(String lockId, String filePath, int typeId) {
        File file = new File(filePath);
        ComHub hub = deviceRepository.getComHub(lockId);
        if (FileExtension.FIRMWARE.hasExtension(file)) {
            upgradeFromParsedFile(hub, file, parseFirmware(file), typeId);
        } else {
            throw new ApplicationException(INCOMPATIBLE_FILE_MESSAGE + hub + FILE_NAME_LABEL + file.getName(),
                    INCOMPATIBLE_FILE_KEY, file.getName(), hub.getFirmwareName());
        }
    }

    @Override
    public void upgradeLockWithKeyVersions(String lockId, String filePath, String password, String... typeIds) {
        File file = new File(filePath);
        ComHub hub = deviceRepository.getComHub(lockId);
        if (FileExtension.FIRMWARE.hasExtension(file)) {
            // Password-protected multi-type install, with the unsigned-protected loader rather
            // than loadProtectedFile.
            installFirmware(file, hub, parseEncryptedFirmwareFile(file, password), typeIds);
        } else {
            throw new ApplicationException(INCOMPATIBLE_FILE_MESSAGE + hub + FILE_NAME_LABEL + file.getName(),
                    INCOMPATIBLE_FILE_KEY, file.getName(), hub.getFirmwareName());
        }
    }

    @Override
    public void upgradeLockVersions(String lockId, String filePath, String... typeIds) {
        File file = new File(filePath);
        ComHub hub = deviceRepository.getComHub(lockId);
        if (FileExtension.FIRMWARE.hasExtension(file)) {
            installFirmware(file, hub, readFirmware(file), typeIds);
        } else {
            throw new ApplicationException(INCOMPATIBLE_FILE_MESSAGE + hub + FILE_NAME_LABEL + file.getName(),
                    INCOMPATIBLE_FILE_KEY, file.getName(), hub.getFirmwareName());
        }
    }

    /**
     * Compatibility is checked once for the whole package. Each id string is parsed as a long, so
     * "12" becomes fromId(12L) and a non-numeric id throws NumberFormatException. performUpgrade
     * runs per type in the given order, so a later failure stops before any command is built. The
     * combined-image step inside performUpgrade may add images to parsed before getImages reads
     * them. Duplicate ids are checked and listed twice, and an empty array skips all checks and
     * builds a plan from an empty list.
     */
    private void installFirmware(File file, DeviceInfo device, FirmwareImages parsed, String... typeIds) {
        verifyFirmwareCompatible(device, parsed.getMcuTypes(), file);
        List<ApCmdFwMcuIdentifier> types = new ArrayList<>();
        for (String type : typeIds) {
            ApCmdFwMcuIdentifier firmwareType = ApCmdFwMcuIdentifier.fromId(Long.parseLong(type));
            types.add(firmwareType);
            performUpgrade(getService(), device, parsed, firmwareType);
        }
        getService().buildCommands(device, new FirmwareUpgradePlan(parsed.getImages(types)),
                BaseDeviceOperation.INSTANCE);
    }
}
