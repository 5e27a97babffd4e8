/*
 * Holds the upgrade flow shared by the hub, controller and lock upgraders, parameterised by the
 * lock service that finally sends commands. A file is read into a FirmwareRegistry, either
 * decrypted with a password or plain. upgradeImage then converts the firmware type code, checks
 * the registry's MCU types against the device, runs extra lock-only validation and hands a
 * FirmwareUpgradePlan to the service. Validation may replace the registry's image for a combined
 * type. Because the plan is built after validation, the replaced image is the one sent. Rejections
 * are thrown as ServiceException.
 */
package com.assaabloy.stg.aperio.pap.firmware.upgrade;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;

import com.assaabloy.stg.aperio.pap.domain.lock.BaseLock;
import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.device.PcbDevice;
import com.assaabloy.stg.aperio.pap.domain.upgrade.FirmwareLoader;
import com.assaabloy.stg.aperio.pap.domain.upgrade.FirmwareUpdateChecker;
import com.assaabloy.stg.aperio.pap.domain.upgrade.afw.FirmwareRegistry;
import com.assaabloy.stg.aperio.pap.domain.firmware.version.VersionFileParser;
import com.assaabloy.stg.aperio.pap.domain.image.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.firmware.SecureAreaBlockedPcbChecker;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.ImageNames;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuVersionContainer;
import com.assaabloy.stg.aperio.pap.service.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.radio.RadioSessionAdapter;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradePlan;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;
import com.assaabloy.stg.aperio.pap.util.common.Version;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.tinylog.Logger;

class FirmwareUpgradeHandler<C extends AbstractLockService<?>> {

    /**
     * Format tag for which loadFirmware returns the parsed version rather than the fallback
     * version.
     */
    private static final String FORMAT_ONE = "1";

    /**
     * Used to read MCU versions during validation and to send the final commands.
     */
    private final C service;

    FirmwareUpgradeHandler(C service) {
        this.service = service;
    }

    C getService() {
        return this.service;
    }


    /**
     * Load version of Firmware from file
     *
     * @param file the firmware file
     * @return the version found in the firmware file
     */
    static Version loadFirmware(File file) {
        VersionFileParser fileParser = new VersionFileParser(file);

        // Calling equals on the constant means a null tag selects the fallback instead of
        // throwing.
        if (FORMAT_ONE.equals(fileParser.getFormatTag())) {
            return fileParser.getVersion();
        }

        // FW file doesn't carry the expected format tag, use the fallback version
        return fileParser.getFallbackVersion();
    }

    /**
     * Checks only the MCU types the file contains against what FirmwareUpdateChecker supports for
     * this device with a FIRMWARE file; the device description goes into the exception's message
     * arguments.
     */
    private static void checkCompatibility(Device device, Collection<McuFirmwareType> msuRefids, File file) {
        if (!FirmwareUpdateChecker.isSupported(device, FileExtension.FIRMWARE, msuRefids)) {
            throw new ServiceException("Incompatible firmware file. Device: " + device + ", firmware file: " + file,
                    "incompatible.firmware.file.exception.message", file, device.describe());
        }
    }

    /**
     * Turns the path into a File, decrypts it with the password and runs the common upgradeImage
     * flow.
     */
    void upgradeFile(Device device, String filePath, String password, int fwType) {

        File file = new File(filePath);
        FirmwareRegistry firmwareRegistry = parseImage(file, password);
        upgradeImage(device, file, firmwareRegistry, fwType);
    }

    void upgradeFile(Device device, String filePath, int fwType) {

        File file = new File(filePath);
        FirmwareRegistry firmwareRegistry = parseDefaultImage(file);
        upgradeImage(device, file, firmwareRegistry, fwType);
    }

    void upgradeImage(Device device, File file, FirmwareRegistry registry, int fwType) {

        // The raw code is turned into a McuFirmwareType before any check uses it.
        McuFirmwareType firmwareType = McuFirmwareType.fromCode(fwType);

        // This runs before validateImage, so an unsupported file fails before the service is asked
        // for the device's MCU versions.
        checkCompatibility(device, registry.getMcuTypes(), file);

        validateImage(device, registry, firmwareType);

        // The plan is built after validation, so if checkCombinedImages replaced the image for
        // this type, the plan carries the replacement together with the parsed version.
        FirmwareUpgradePlan upgradePlan = new FirmwareUpgradePlan(
                registry.getImageFor(firmwareType), registry.getParsedVersion());
        service.prepareCommands(device, upgradePlan, RadioSessionAdapter.DEFAULT);
    }

    /**
     * True when SecureAreaBlockedPcbChecker reports a load rule for the image registered for this
     * type.
     */
    private boolean requiresSecureArea(FirmwareRegistry registry, McuFirmwareType firmwareType) {
        FirmwareImage firmwareImage = registry.getImageFor(firmwareType);
        return SecureAreaBlockedPcbChecker.INSTANCE.hasLoadRule(firmwareImage);
    }

    /**
     * Applies only when the registry holds several candidate images for the requested type. Any
     * non-combined type among the candidate keys aborts with ServiceException. Otherwise, for a
     * combined request, each candidate list is narrowed to the image matching the device's current
     * MCU version and written back into the registry.
     */
    private void checkCombinedImages(McuFirmwareType firmwareType, FirmwareRegistry registry,
                                     List<McuVersionContainer> deviceMcus) {
        if (registry.getMultiImages().containsKey(firmwareType)) {
            Map<McuFirmwareType, List<FirmwareImage>> multipleImages = registry.getMultiImages();
            for (Map.Entry<McuFirmwareType, ?> firmwareTypeEntry : multipleImages.entrySet()) {
                if (firmwareTypeEntry.getKey().isCombined()) {
                    continue; // Ok, it is the same type
                }
                throw new ServiceException("Can not handle combined firmware images for ", firmwareTypeEntry.getKey().toString());
            }

            if (!firmwareType.isCombined()) {
                return; // We are updating a non-combined image
            }

            // Each entry is resolved separately, so one failing type aborts the upgrade even after
            // earlier entries were already replaced in the registry.
            for (Map.Entry<McuFirmwareType, List<FirmwareImage>> firmwareTypeListEntry : multipleImages.entrySet()) {
                resolveImageConflict(registry, deviceMcus, firmwareTypeListEntry.getKey(), firmwareTypeListEntry.getValue());
            }
        }
    }


    /*
     * Combined images are rejected on locks whose SE processor conflicts with them.
     */
    private void checkSeCompatibility(McuFirmwareType firmwareType, Device device) {
        // The cast expects a BaseLock; validateImage reaches here only after ComHubUtils.isLock
        // has accepted the device.
        if (firmwareType.isCombined() && firmwareType.conflictsWith(((BaseLock) device).getSeProcessor())) {
            throw new ServiceException("The image " + firmwareType + " is not compatible with the SE Processor in the lock " + device.getName());
        }
    }

    /**
     * Picks which candidate image fits the device. The device's reported version for this MCU
     * gives a major and a minor number, and ImageNames turns them into a file name. The image with
     * that name then replaces the candidates in the registry.
     */
    private void resolveImageConflict(FirmwareRegistry registry, List<McuVersionContainer> deviceMcuVersions,
                                      McuFirmwareType firmwareType, List<FirmwareImage> firmwareImages) {

        // An MCU entry must exist for this type, and its device version is read as an
        // ApCmdSioVersion to get the major and minor numbers.
        ApCmdSioVersion deviceVersion = (ApCmdSioVersion) deviceMcuVersions.stream()
                .filter(m -> m.getIdentifier() == firmwareType)
                .findFirst()
                .orElseThrow(() ->
                        new ServiceException("Unable to find mcuIdentifier", "service-exception.firmware.unsupported.type"))
                .getDeviceVersion();

        String fileName = ImageNames
                .nameFor(firmwareType, deviceVersion.getFwVersionMajor(), deviceVersion.getFwVersionMinor());

        FirmwareImage firmwareImage = registry.findImage(firmwareType, firmwareImages, fileName);
        // When no candidate carries the name for the device's version, the conflict cannot be
        // resolved, so it is logged and the upgrade stops.
        if (firmwareImage == null) {
            Logger.error(() -> "Failed to resolve image conflict for msu: " + firmwareType);
            throw new ServiceException("Can not handle combined firmware images for ", firmwareType.toString());
        }

        registry.replaceImage(firmwareType, firmwareImage);
    }


    /*
     * Power MCU images are rejected when the lock's matching MCU skips the version check or has its image removed.
     */
    private void checkPowerMcuCompatibility(McuFirmwareType firmwareType, Device device,
                                            List<McuVersionContainer> deviceMcuVersions) {
        // anyMatch is false on an empty MCU list, so a power MCU image passes when the device
        // reports no versions.
        if (firmwareType.isPowerMcu() && deviceMcuVersions.stream()
                .anyMatch(m -> m.getIdentifier() == firmwareType &&
                        (m.isVersionCheckSkipped() || m.shouldRemoveFwImage()))
        ) {
            throw new ServiceException("The image " + firmwareType + " is not compatible with the Power MCU in the lock " + device.getName());
        }
    }

    private void checkSecureAreaUpgrade(boolean requiresSecureArea, McuFirmwareType firmwareType, Device device, FirmwareRegistry registry) {
        // Because of the short-circuit &&, the PcbDevice cast and the isAllowed lookup run only
        // when a secure-area load rule was found.
        if (requiresSecureArea && !(SecureAreaBlockedPcbChecker.INSTANCE
                .isAllowed((PcbDevice) device, registry.getImageFor(firmwareType)))) {
            throw new ServiceException("It is not possible to upgrade the Secure Area on lock " + device.getName());
        }
    }

    /**
     * @return the firmware images read from the file.
     */
    FirmwareRegistry parseImage(File file, String password) {
        FirmwareLoader firmwareLoader = new FirmwareLoader();
        return firmwareLoader.loadEncrypted(file, password);
    }

    FirmwareRegistry parseDefaultImage(File file) {
        FirmwareLoader firmwareLoader = new FirmwareLoader();
        return firmwareLoader.load(file);
    }

    /**
     * Does nothing for non-locks. For locks it acts only when the type is combined, is a power
     * MCU, or has a secure-area load rule; MCU versions are then fetched once and shared by all
     * four checks.
     */
    private void validateImage(Device device, FirmwareRegistry firmwareRegistry, McuFirmwareType firmwareType) {
        if (ComHubUtils.isLock(device)) {
            boolean requiresSecureArea = requiresSecureArea(firmwareRegistry, firmwareType);
            if (firmwareType.isCombined() || firmwareType.isPowerMcu() || requiresSecureArea) {
                List<McuVersionContainer> deviceMcus = service.retrieveMcuVersions((ConfigurableDevice) device,
                        firmwareRegistry.getImageInfos(), RadioSessionAdapter.DEFAULT);
                // The combined-image check can replace registry images, and the secure-area check
                // after it reads the replaced image, whereas requiresSecureArea was computed from
                // the image before any replacement.
                checkSeCompatibility(firmwareType, device);
                checkPowerMcuCompatibility(firmwareType, device, deviceMcus);
                checkCombinedImages(firmwareType, firmwareRegistry, deviceMcus);
                checkSecureAreaUpgrade(requiresSecureArea, firmwareType, device, firmwareRegistry);
            }
        }
    }
}
