/*
 * Runs the shared firmware upgrade pipeline for a device. A file is loaded into FirmwareImages by
 * one of four FirmwareFileLoader variants (plain or password-protected, with or without the
 * "unsigned" loaders). The file's MCU types are then checked against the device, lock-only
 * pre-checks run, and a FirmwareUpgradePlan goes to the service's buildCommands. In
 * upgradeFromParsedFile these steps run in exactly that order, so any failed check throws before a
 * command is built. The service given to the constructor is the only instance state, and
 * subclasses reach it through getService.
 */
package com.assaabloy.stg.aperio.pap.firmware.upgrade;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDevice;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.upgrade.FirmwareCompatibility;
import com.assaabloy.stg.aperio.pap.domain.upgrade.FirmwareFileLoader;
import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareImages;
import com.assaabloy.stg.aperio.pap.domain.firmware.upgradefile.FirmwareFileVersionReader;
import com.assaabloy.stg.aperio.pap.domain.firmware2.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.firmware2.SecureAreaChecker;
import com.assaabloy.stg.aperio.pap.domain.firmware2.SecureAreaStatus;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.BinaryNameResolver;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuVersionContainer;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;
import com.assaabloy.stg.aperio.pap.service.operation.BaseDeviceOperation;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareUpgradePlan;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import org.tinylog.Logger;

class AbstractFirmwareUpgrader<C extends AbstractDeviceService<?>> {
    /**
     * Format version compared in loadFirmware: only this value selects getFirmwareVersion;
     * anything else, including null, selects getMainFirmwareVersion.
     */
    private static final String VALID_FLAG = "1";

    private final C service;

    AbstractFirmwareUpgrader(C service) {
        this.service = service;
    }

    C getService() {
        return service;
    }

    /**
     * Reads the version from the file header without loading images. Equals is called on the
     * constant, so a null format version takes the main-firmware branch instead of throwing.
     */
    static Version loadFirmware(File file) {
        FirmwareFileVersionReader versionReader = new FirmwareFileVersionReader(file);
        if (VALID_FLAG.equals(versionReader.getFormatVersion())) {
            return versionReader.getFirmwareVersion();
        } else {
            return versionReader.getMainFirmwareVersion();
        }
    }

    /**
     * Throws ApplicationException with the message key, the File (its path via toString) and the
     * device's firmware name when FirmwareCompatibility rejects these MCU types for the FIRMWARE
     * extension.
     */
    protected static void verifyFirmwareCompatible(DeviceInfo device, Collection<ApCmdFwMcuIdentifier> types, File file) {
        if (!FirmwareCompatibility.isUpdateAllowed(device, FileExtension.FIRMWARE, types)) {
            throw new ApplicationException("Incompatible firmware file. Device: " + device + ", firmware file: " + file,
                    "incompatible.firmware.file.exception.message", file, device.getFirmwareName());
        }
    }

    /**
     * Passes whatever images.getImage(type) returns straight to SecureAreaChecker, so the status
     * reflects the image held for this type before any combined-image resolution.
     */
    private static SecureAreaStatus resolveFirmwareInfo(FirmwareImages images, ApCmdFwMcuIdentifier type) {
        return SecureAreaChecker.getSecureAreaStatus(images.getImage(type));
    }

    /**
     * Does nothing unless the package holds a combined collection for this type. When it does,
     * every collection key must be a secure-element type, or the whole upgrade is refused. After
     * that, every collection is resolved against the lock's reported versions, not only the one
     * for the requested type.
     */
    private static void resolveCombinedImages(ApCmdFwMcuIdentifier type, FirmwareImages images,
                                              Iterable<McuVersionContainer> mcuVersions) {
        if (images.getCollections().containsKey(type)) {
            Map<ApCmdFwMcuIdentifier, Iterable<FirmwareImage>> collectionMap = images.getCollections();
            // Combined images are only handled for secure element firmware
            for (Map.Entry<ApCmdFwMcuIdentifier, Iterable<FirmwareImage>> entry : collectionMap
                    .entrySet()) {
                if (!entry.getKey().isSecureElement()) {
                    throw new ApplicationException("Can not handle combined firmware images for ", entry.getKey().toString());
                }
            }
            if (type.isSecureElement()) {
                for (Map.Entry<ApCmdFwMcuIdentifier, Iterable<FirmwareImage>> entry : collectionMap.entrySet()) {
                    resolveConflictingImage(images, mcuVersions, entry.getKey(), entry.getValue());
                }

            }
        }
    }

    protected static <C extends AbstractDeviceService<?>> void performUpgrade(C service, DeviceInfo device,
                                                                              FirmwareImages images, ApCmdFwMcuIdentifier type) {
        // Only Lock devices get these pre-checks; any other device returns at once and goes
        // straight to command building.
        if (device instanceof Lock) {
            SecureAreaStatus secureArea = resolveFirmwareInfo(images, type);
            // MCU versions are fetched only for secure-element or power-MCU types, or for images
            // that contain a secure area.
            if (type.isSecureElement() || type.isPowerMcu() || secureArea.containsSecureArea()) {
                Collection<McuVersionContainer> mcuVersions = service.retrieveMcuVersions(
                        (AbstractDevice) device, images.getAllImageInfos(), BaseDeviceOperation.INSTANCE);
                // Order matters: resolveCombinedImages may register images in the package, and
                // checkSecureArea and the later buildCommands both read images.getImage(type). The
                // secureArea status itself was taken before that resolution.
                checkSecureProcessor(type, device);
                checkPowerMcu(type, device, mcuVersions);
                resolveCombinedImages(type, images, mcuVersions);
                checkSecureArea(secureArea, type, device, images);
            }
        }
    }

    /**
     * Short-circuit evaluation means the ExtendedDevice cast happens only for secure-element
     * types. Such a device must be an ExtendedDevice or the cast throws ClassCastException.
     */
    private static void checkSecureProcessor(ApCmdFwMcuIdentifier type, DeviceInfo device) {
        if (type.isSecureElement() && type.isUnsupportedBy(((ExtendedDevice) device).getSioHwFlavour())) {
            throw new ServiceException("The image " + type + " is not compatible with the SE Processor in the lock "
                    + device.getHardwareName());
        }
    }

    /**
     * Returns the first container whose type is the same identifier. When none matches, it throws
     * rather than returning null.
     */
    private static McuVersionContainer findMcuIdentifier(Iterable<McuVersionContainer> mcuVersions,
                                                         ApCmdFwMcuIdentifier type) {
        for (McuVersionContainer mcuVersion : mcuVersions) {
            if (mcuVersion.getType() == type) {
                return mcuVersion;
            }
        }
        throw new ApplicationException("Unable to find mcuIdentifier", "service-exception.firmware.unsupported.type");
    }

    /**
     * Picks, from the combined images for this type, the one matching the binary name built from
     * the lock's current major and minor SIO version, and adds it to the package. The version for
     * this type must be an ApCmdSioVersion or the cast fails. No match is logged and rejected.
     */
    private static void resolveConflictingImage(FirmwareImages images, Iterable<McuVersionContainer> mcuVersions,
                                                ApCmdFwMcuIdentifier type, Iterable<FirmwareImage> imageList) {
        ApCmdSioVersion version = (ApCmdSioVersion) findMcuIdentifier(mcuVersions, type).getVersion();
        FirmwareImage image = images.findImageContaining(
                type, imageList, BinaryNameResolver.resolveBinaryName(type, version.getFwVersionMajor(), version.getFwVersionMinor()));
        if (Objects.isNull(image)) {
            Logger.error(() -> "Failed to resolve image conflict for msu: " + type);
            throw new ApplicationException("Can not handle combined firmware images for ", type.toString());
        }
        images.addImage(type, image);
    }

    /**
     * A power-MCU image is refused when any reported version of the same type is flagged required
     * or bootloader. Non-power types skip the loop entirely.
     */
    private static void checkPowerMcu(ApCmdFwMcuIdentifier type, DeviceInfo device,
                                      Iterable<McuVersionContainer> mcuVersions) {
        if (type.isPowerMcu()) {
            for (McuVersionContainer mcuVersion : mcuVersions) {
                if (mcuVersion.getType() == type && (mcuVersion.isRequired() || mcuVersion.isBootloader())) {
                    throw new ServiceException("The image " + type + " is not compatible with the Power MCU in the lock "
                            + device.getHardwareName());
                }
            }
        }
    }

    /**
     * The ExtendedDeviceInfo cast and the isAllowed call happen only when the image contains a
     * secure area; otherwise this check passes.
     */
    private static void checkSecureArea(SecureAreaStatus secureArea, ApCmdFwMcuIdentifier type,
                                        DeviceInfo device, FirmwareImages images) {
        if (secureArea.containsSecureArea() && !SecureAreaChecker.isAllowed((ExtendedDeviceInfo) device,
                images.getImage(type))) {
            throw new ServiceException("It is not possible to upgrade the Secure Area on lock " + device.getHardwareName());
        }
    }

    /**
     * Password-protected path: uses loadProtectedFile, then the shared pipeline.
     */
    void upgradeFromFileAndVersion(DeviceInfo device, String filePath, String password, int typeId) {
        File file = new File(filePath);
        upgradeFromParsedFile(device, file, parseEncryptedFirmware(file, password), typeId);
    }


    /**
     * Unprotected path: uses loadFile, then the same pipeline as the protected variant.
     */
    void upgradeFromFile(DeviceInfo device, String filePath, int typeId) {
        File file = new File(filePath);
        upgradeFromParsedFile(device, file, parseFirmware(file), typeId);
    }

    void upgradeFromParsedFile(DeviceInfo device, File file, FirmwareImages images, int typeId) {
        // typeId selects both the pre-checks and the single image placed in the plan, together
        // with the package's version info.
        ApCmdFwMcuIdentifier type = ApCmdFwMcuIdentifier.fromId(typeId);
        verifyFirmwareCompatible(device, images.getMcuTypes(), file);
        performUpgrade(service, device, images, type);
        service.buildCommands(device,
                new FirmwareUpgradePlan(images.getImage(type), images.getVersionInfo()),
                BaseDeviceOperation.INSTANCE);
    }


    /**
     * Each parse method creates a new FirmwareFileLoader, so no loader state is shared between
     * calls.
     */
    FirmwareImages parseEncryptedFirmware(File file, String password) {
        return new FirmwareFileLoader().loadProtectedFile(file, password);
    }

    FirmwareImages parseFirmware(File file) {
        return new FirmwareFileLoader().loadFile(file);
    }

    /**
     * The two "unsigned" variants are used by the multi-type installs in LockFirmwareUpgrader.
     */
    FirmwareImages parseEncryptedFirmwareFile(File file, String password) {
        return new FirmwareFileLoader().loadUnsignedProtectedFile(file, password);
    }

    FirmwareImages readFirmware(File file) {
        return new FirmwareFileLoader().loadUnsignedFile(file);
    }
}
