/*
 * Loads an unpacked firmware file into a per-MCU image set and trims that set against what the
 * connected device reports. loadFile fills the shared imageSet through the AfwUnpacker, and each
 * later step reads or changes that same set. canUpgrade checks its MCU types, checkDevices picks
 * one image per reported MCU version, beforeUpgrade drops images refused by the secure area check,
 * and afterUpgrade checks the remaining products. loadFile must therefore run before these
 * overrides, because imageSet stays null until then. Subclasses supply the two abstract hooks,
 * which run after loading and after each chosen image is added.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceType;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.upgrade.FirmwareCompatibility;
import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareImages;
import com.assaabloy.stg.aperio.pap.domain.firmware2.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.firmware2.SecureAreaChecker;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuVersion;
import com.assaabloy.stg.aperio.pap.security.NoPasswordException;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.tinylog.Logger;

public abstract class AbstractFirmwareUpgradeView extends
    FirmwareFileUpgrade<AbstractDeviceService<?>, DeviceUpgradeWorker> {

    /**
     * Kept here as well as passed to the superclass so that getUpgradeOptions can return the same
     * object.
     */
    private final Confirmable step;
    private final AfwUnpacker fileLoader;
    /**
     * Null until loadFile runs and replaced by each later load; subclasses and the hooks read and
     * change it directly.
     */
    protected FirmwareImages imageSet;

    protected AbstractFirmwareUpgradeView(final AbstractDeviceService<?> device, final DeviceInfo deviceInfo,
            final AfwUnpacker fileLoader, final File firmwareFile, final UpgradeComponentFactory componentFactory,
            final Confirmable step) {
        super(device, deviceInfo, firmwareFile, componentFactory, step);
        this.fileLoader = fileLoader;
        this.step = step;
    }

    @Override
    void loadFile(final UsefulWindowUtils dialogHelper) throws ServiceException, NoPasswordException {
        // Failures from unpacking propagate before the hook runs, so hasPsbMainApplication only
        // ever sees a freshly assigned image set.
        imageSet = fileLoader.unpack(super.getFirmwareFile(), dialogHelper);
        hasPsbMainApplication();
    }

    abstract void hasPsbMainApplication();

    @Override
    protected boolean canUpgrade() {
        // Compatibility is judged against every MCU type present in the loaded set, using the
        // FIRMWARE file extension.
        return FirmwareCompatibility.isUpdateAllowed(getDeviceInfo(), FileExtension.FIRMWARE, imageSet.getMcuTypes());
    }

    /**
     * Linear search that returns the first version whose MCU type is identical to the requested
     * one; if there is no match it throws the error built by ErrorFactory, naming both the type
     * and the whole version list.
     */
    private static McuVersion findMcuVersion(final Iterable<McuVersion> mcuVersions, final ApCmdFwMcuIdentifier type) {
        for (final McuVersion mcuVersion : mcuVersions) {
            if (mcuVersion.getMcuType() == type) {
                return mcuVersion;
            }
        }
        throw ErrorFactory.create("Missing ApCmdFwMcuIdentifier: " + type + " in " + mcuVersions);
    }

    /**
     * Secondary images survive only when the device types include COMHUB, and primary images only
     * when they include GLU; a device whose types include neither loses both kinds.
     */
    protected void removeUnsupportedImages(final FirmwareImages images) {
        if (getDeviceTypes().contains(DeviceType.COMHUB) == false) {
            images.removeSecondaryImages();
        }
        if (getDeviceTypes().contains(DeviceType.GLU) == false) {
            images.removePrimaryImages();
        }
    }

    @Override
    protected void checkDevices(final Iterable<McuVersion> mcuVersions, final UsefulWindowUtils dialogHelper) {
        // One entry per MCU type in the image set; each type needs a reported version or
        // findMcuVersion throws, which ends the loop for the remaining types. Versions marked
        // duplicate or skipped leave their entry unchanged.
        for (final Map.Entry<ApCmdFwMcuIdentifier, List<FirmwareImage>> entry : imageSet.getCollections().entrySet()) {
            final McuVersion mcuVersion = findMcuVersion(mcuVersions, entry.getKey());
            if (mcuVersion.isDuplicate() == false && mcuVersion.isSkipped() == false) {
                applyImage(mcuVersion, entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Builds the expected binary name from the device's reported major and minor version, picks
     * the candidate image that contains it, registers that image for the type, and then calls the
     * mainSupportsPsb hook.
     */
    private void applyImage(final McuVersion mcuVersion, final ApCmdFwMcuIdentifier productType,
            final Iterable<FirmwareImage> candidates) {
        if (mcuVersion.isDuplicate()) {
            Logger.debug(() -> "Duplicate image for " + mcuVersion.getMcuType() + " will be ignored as "
                    + "image is not compatible");
            return;
        }
        // Relies on the reported version being an ApCmdSioVersion; any other kind fails here with
        // a ClassCastException.
        final ApCmdSioVersion mcuVersionInfo = (ApCmdSioVersion) mcuVersion.getVersion();
        final String binaryName = BinaryNameResolver.resolveBinaryName(productType, mcuVersionInfo.getFwVersionMajor(),
                mcuVersionInfo.getFwVersionMinor());
        final FirmwareImage image = imageSet.findImageContaining(productType, candidates, binaryName);
        // With no candidate matching the resolved name, the error is logged and an
        // ApplicationException stops checkDevices for all later types.
        if (image == null) {
            Logger.error(() -> "Failed to resolve image conflict for msu: " + productType);
            throw new ApplicationException("Can not handle combined firmware images for ", productType.toString());
        }
        imageSet.addImage(productType, image);
        mainSupportsPsb();
    }

    abstract void mainSupportsPsb();

    @Override
    void removeFirmwareType(final ApCmdFwMcuIdentifier mcuType) {
        imageSet.removeImage(mcuType);
    }

    @Override
    protected void beforeUpgrade() {
        // Every image refused by the secure area check is collected, then skipped after the scan.
        final List<FirmwareImage> refused = new ArrayList<>();
        // Each image is tested against the device info cast to ExtendedDeviceInfo; any other
        // DeviceInfo kind fails with a ClassCastException.
        for (final FirmwareImage image : imageSet.getAllImages()) {
            if (SecureAreaChecker.INSTANCE.isAllowed((ExtendedDeviceInfo) getDeviceInfo(), image) == false) {
                refused.add(image);
            }
        }
        refused.forEach(this::skipImage);
    }

    @Override
    protected void afterUpgrade() {
        // The support check is made only when the set reports at least one product.
        final List products = imageSet.getSupportedProducts2();
        if (products.isEmpty() == false) {
            FirmwareSupportChecker.checkProductSupported(getDeviceInfo(), products);
        }
    }

    @Override
    public Confirmable getUpgradeOptions() {
        return this.step;
    }

    /**
     * Drops every displayed entry with the same product type, not just one, and removes that type
     * from imageSet. The work is done on a copy, and the copy is then installed with
     * setFirmwareImages.
     */
    private void skipImage(final FirmwareImage image) {
        final List<FirmwareImageInfo> images = new ArrayList<>(getFirmwareImages());
        images.removeIf(info -> info.getProductType() == image.getProductType());
        removeFirmwareType(image.getProductType());
        setFirmwareImages(images);
    }

}
