/*
 * Manages an upgrade from a firmware file whose images are loaded into a FirmwareRegistry held in
 * the firmware field. readFile fills that registry and every later step reads or changes it, so
 * readFile must come first. When the device reports its MCU versions, each MCU type with several
 * candidate images gets one image, chosen by a name built from the reported major and minor
 * version. Subclasses add the hooks that run after loading and after each choice.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import org.apache.commons.lang.Validate;


import com.assaabloy.stg.aperio.pap.domain.upgrade.FirmwareLoader;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.service.AbstractLockService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.tinylog.Logger;

import com.assaabloy.stg.aperio.pap.service.storage.StorageException;
import com.assaabloy.stg.aperio.pap.domain.upgrade.FirmwareUpdateChecker;
import com.assaabloy.stg.aperio.pap.domain.upgrade.afw.FirmwareRegistry;
import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.firmware.SecureAreaBlockedPcbChecker;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.Device2;
import com.assaabloy.stg.aperio.pap.domain.lock.DeviceType;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuVersionContainer;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;

/**
 * Upgrade controller for firmware files loaded into a {@link FirmwareRegistry}.
 */
public abstract class AbstractFirmwareUpgrade extends FirmwareUpgradeController<AbstractLockService<?>, McuVersionContainer> {

    /**
     * Null until readFile runs; isDeviceCompatible, onVersionsRetrieved, resetTarget and
     * onPrepared all dereference it.
     */
    protected FirmwareRegistry firmware;
    private final FirmwareLoader loader;


    /**
     * Create firmware upgrade controller
     *
     * @param service {@link AbstractLockService}
     * @param device  current device
     * @param loaader  Loads the firmware file
     * @param file    firmware file
     * @param listener upgrade listener
     */
    public AbstractFirmwareUpgrade(AbstractLockService<?> service, Device device, FirmwareLoader loaader,
                                   File file, UpgradeListener listener) {
        super(service, device, file, listener);
        loader = loaader;
    }

    @Override
    void readFile(Dialogs dialogs) throws ServiceException, StorageException {
        // The hook runs only after the registry is set, so it can inspect the loaded images.
        firmware = loader.load(getFirmwareFile(), dialogs);
        hasPsbImage();
    }

    abstract void hasPsbImage();

    @Override
    protected boolean isDeviceCompatible() {
        // Compatibility is judged from the MCU types in the loaded registry, together with the
        // plain firmware extension.
        return FirmwareUpdateChecker.isSupported(getDevice(), FileExtension.FIRMWARE, firmware.getMcuTypes());
    }

    /**
     * Unsupported entries stay only when the device types include COMHUB, and disabled ones only
     * when they include GLU. With GLU but no COMHUB, unsupported entries go and disabled ones
     * stay.
     */
    protected void excludeUnusedComponents(FirmwareRegistry firmware) {
        if (!getDeviceTypes().contains(DeviceType.COMHUB)) {
            firmware.removeUnsupported();
        }
        if (!getDeviceTypes().contains(DeviceType.GLU)) {
            firmware.removeDisabled();
        }
    }

    @Override
    protected void onVersionsRetrieved(List<McuVersionContainer> mcuVersions, Dialogs dialogs) {
        for (var set : firmware.getMultiImages().entrySet()) {
            // A type is skipped when its reported container asks for the image to be removed or
            // has its version check skipped; otherwise one of its candidates is chosen.
            if (!isMissing(mcuVersions, set.getKey()) && !isDuplicate(mcuVersions, set.getKey())) {
                selectImage(mcuVersions, set.getKey(), set.getValue());
            }
        }
    }

    private boolean isMissing(Collection<McuVersionContainer> containers, McuFirmwareType mcuIdentifier) {
        return findIdentifier(containers, mcuIdentifier).shouldRemoveFwImage();
    }

    private boolean isDuplicate(Collection<McuVersionContainer> containers, McuFirmwareType mcuIdentifier) {
        return findIdentifier(containers, mcuIdentifier).isVersionCheckSkipped();
    }

    private McuVersionContainer findIdentifier(Collection<McuVersionContainer> containers, McuFirmwareType mcuIdentifier) {
        Optional<McuVersionContainer> firstContainer = containers.stream()
                .filter(m -> m.getIdentifier() == mcuIdentifier)
                .findFirst();
        // If the device reported no container for the type, Validate.isTrue throws
        // IllegalArgumentException listing the type and all containers. Every multi-image type
        // must therefore appear among the reported versions.
        Validate.isTrue(firstContainer.isPresent(), "Missing ApCmdFwMcuIdentifier: " + mcuIdentifier + " in " + containers);
        return firstContainer.get();
    }

    private void selectImage(List<McuVersionContainer> versions, McuFirmwareType mcuIdentifier, List<FirmwareImage> images) {
        McuVersionContainer container = versions.stream()
                .filter(m -> m.getIdentifier() == mcuIdentifier)
                .findFirst()
                .orElseThrow(() -> new ServiceException("Unable to find mcuIdentifier", "service-exception.firmware.unsupported.type"));
        if (container.shouldRemoveFwImage()) {
            Logger.debug(() -> "Duplicate image for " + container.getIdentifier() + " will be ignored as image is not compatible");
            return;
        }
        // The reported version must be an ApCmdSioVersion; its major and minor numbers build the
        // name that picks the matching candidate.
        ApCmdSioVersion version = (ApCmdSioVersion) container.getDeviceVersion();
        String name = FirmwareNames.buildName(mcuIdentifier, version.getFwVersionMajor(), version.getFwVersionMinor());
        FirmwareImage image = firmware.resolveImage(mcuIdentifier, images, (CharSequence) name);
        // A resolved image becomes the type's registry image, and supportsMainPsb runs after each
        // choice. If none resolves, the error is logged and the ServiceException stops the
        // remaining types from being handled.
        if (image != null) {
            firmware.setImage(mcuIdentifier, image);
            supportsMainPsb();
        } else {
            Logger.error(() -> "Failed to resolve image conflict for msu: " + mcuIdentifier);
            throw new ServiceException("Can not handle combined firmware images for ", mcuIdentifier.toString());
        }
    }

    abstract void supportsMainPsb();

    @Override
    void resetTarget(McuFirmwareType type) {
        firmware.clearImage(type);
    }

    @Override
    protected void onPrepared() {
        // Only COM hub devices are screened, checking each image against the secure-area PCB rule
        // with the device taken as Device2.
        if (ComHubUtils.isComHub(getDevice())) {
            List<FirmwareImage> blocked = new ArrayList<>();
            for (FirmwareImage image : firmware.getImages()) {
                if (!SecureAreaBlockedPcbChecker.INSTANCE.isAllowed((Device2) getDevice(), image)) {
                    // Every blocked image is collected and removed after the scan.
                    blocked.add(image);
                }
            }
            blocked.forEach(this::removeBlockedImage);
        }
    }

    private void removeBlockedImage(FirmwareImage image) {
        // A copy of the list is filtered to drop every entry with the blocked image's MCU type,
        // the registry slot for that type is cleared, then the copy is stored, so the image list
        // and the registry agree.
        List<FwImageInfo> images = new ArrayList<>(getImages());
        images.removeIf(info -> info.getMcuIdentifier() == image.getMcuIdentifier());
        resetTarget(image.getMcuIdentifier());
        setImages(images);
    }

}
