/*
 * Shared checks for firmware upgrade steps that run after a device has been flashed. Subclasses
 * first call upgradeAndRetrieveDetails to restart the session, then call applyUpgrade, which
 * chooses a check by image product type. SE assembly images compare the reported assembly version
 * and may also run the SIO verification. SE configuration images get only the SIO verification.
 * Other images compare the reported firmware version, and GLU firmware also gets the SIO
 * verification. The SIO verification runs only when the device's radio interface supports it and
 * the image code appears in FirmwareBitMask. isIncompatible combines three rules that subclasses
 * apply before flashing.
 */
package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.AllowedConfigurationsLoadRule;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version;
import com.assaabloy.stg.aperio.pap.domain.version.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.firmware2.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.firmware2.FirmwareVariantRule;
import com.assaabloy.stg.aperio.pap.domain.firmware2.FlashParamVersionChecker;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.CodedValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareBitMask;
import com.assaabloy.stg.aperio.pap.service.command.to.both.RetrieveDeviceDetailOnFirmwareUpgradeCommand;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractSession;

import org.tinylog.Logger;

/**
 * Upgrade a device with a given image.
 */
abstract class AbstractFirmwareUpgrade<S extends DeviceSession<?>> implements CommandStep<S, Void> {
    /**
     * Used only to restart the session after the device resets. It lives as long as this object,
     * so every run of one instance reconnects through the same session.
     */
    private final AbstractSession<?> session;
    /**
     * Threshold that validateAfterUpgrade passes to compareVersion to decide whether the extended
     * SE assembly version may be read.
     */
    private static final FirmwareVersion MINIMUM_SE_ASSEMBLY_VERSION = new FirmwareVersion(1, 3);


    AbstractFirmwareUpgrade(AbstractSession<?> session) {
        this.session = session;
    }

    /**
     * Must be called after the device has been reset with the new firmware, because it restarts
     * the session before anything else is read. SE configuration images skip the detail refresh.
     * Every other type builds a RetrieveDeviceDetailOnFirmwareUpgradeCommand on the session, so
     * the device info reflects the new firmware.
     */
    void upgradeAndRetrieveDetails(S s, ApCmdFwMcuIdentifier productType) {
        session.restartSession(s, productType);

        if (productType.isSeConfiguration()) {
            Logger.debug(() -> "Skipping retrieving device details for SE configuration");
        } else {
            s.buildUpdateCommand(new RetrieveDeviceDetailOnFirmwareUpgradeCommand());
            Logger.info(() -> "Retrieved device details after firmware upgrade");
        }
    }

    /**
     * Returns the lock message key for GLU firmware and the comhub key for every other product
     * type.
     */
    static String resetMessage(ApCmdFwMcuIdentifier productType) {
        if (productType.isGluFirmware()) {
            return "upgrade-firmware.resetting.lock";
        }
        return "upgrade-firmware.resetting.comhub";
    }

    /**
     * Compare actual reported version to expected.
     * @throws ApplicationException if the versions don't match
     */
    void validateVersion(S s, ApCmdFwMcuIdentifier productType, Version expectedVersion) {
        Logger.trace(() -> "Validating firmware version after firmware upgrade");

        // The version is read for the given product type. matches decides the outcome, so the
        // expected value must use the same encoding, as FirmwareVersionFactory.forDevice provides
        // in applyUpgrade.
        Version actualVersion = s.getFirmwareVersion(productType);

        DeviceInfo deviceInfo = s.getDevice();
        if (actualVersion.matches(expectedVersion)) {
            Logger.info(() -> "The firmware in " + deviceInfo + " was upgraded to: " + actualVersion);
        } else {
            // Besides the log text, the exception carries a dialog title key plus firmware name,
            // expected version and actual version, for display to the user.
            throw new ApplicationException("Wrong firmware version in device " + deviceInfo
                    + " after firmware upgrade. Expected: " + expectedVersion
                    + ", actual: " + actualVersion,
                    "show.upgraded.firmware.done.dialog.title.fail",
                    deviceInfo.getFirmwareName(), expectedVersion, actualVersion);
        }
    }

    /**
     * For SE assembly images the version comparison runs first and throws on a mismatch before any
     * SIO verification is sent. commhubFirmwareVersion is read only on that branch.
     */
    void applyUpgrade(S deviceSession, FirmwareImage image, FirmwareVersion commhubFirmwareVersion) {
        final ApCmdFwMcuIdentifier imageType = image.getProductType();
        if(imageType.isSeAssembly()) {
            validateAfterUpgrade(deviceSession, image, commhubFirmwareVersion);
            validateUpgradeIfSupported(deviceSession, imageType);
        } else if (imageType.isSeConfiguration()) {
            validateUpgradeIfSupported(deviceSession, imageType);
        } else {
            // FirmwareVersionFactory.forDevice picks the SIO, bootloader or plain firmware
            // encoding from the image type, matching what getFirmwareVersion reports for that
            // type.
            validateVersion(deviceSession, imageType, FirmwareVersionFactory.forDevice(image));
            if (imageType.isGluFirmware()) {
                validateUpgradeIfSupported(deviceSession, imageType);
            }
        }
    }

    /**
     * Both conditions must hold: the device's radio interface version supports
     * MCU_FW_UPGRADE_VERIFICATION, and the product type code is a FirmwareBitMask code. Otherwise
     * only a debug line is logged and no exception is raised.
     */
    private void validateUpgradeIfSupported(S deviceSession, ApCmdFwMcuIdentifier imageType) {
        if (AperioFeature.MCU_FW_UPGRADE_VERIFICATION
                .isSupportedBy(deviceSession.getDevice().getRfIfcVersion()) && hasKnownVersionType(imageType)) {
            validateUpgradeImage(deviceSession, imageType);
        } else {
            Logger.debug(() -> "Skipping validation on " + imageType.name());
        }
    }

    /**
     * @return true if the code of imageFilePath belongs to the enum FirmwareBitMask
     */
    private boolean hasKnownVersionType(CodedValue imageFilePath) {
        // Linear scan over every FirmwareBitMask constant, comparing codes with equals. It returns
        // false when no constant matches.
        for (FirmwareBitMask version : FirmwareBitMask.values()) {
            if (version.getCode().equals(imageFilePath.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decide which SE version to read and compare it to the expected value.
     */
    void validateAfterUpgrade(S deviceSession, FirmwareImage image, FirmwareVersion version) {
        Logger.trace(() -> "Validating firmware version after firmware upgrade");
        Version expectedVersion;
        Version actualVersion;

        DeviceInfo device = deviceSession.getDevice();

        // The extended read requires both SE_ASSEMBLIES_VERSION support on the radio interface and
        // a plan version that passes compareVersion against the minimum. The expected value then
        // comes from extendedForDevice, so both sides share the extended format.
        if (AperioFeature.SE_ASSEMBLIES_VERSION.isSupportedBy(device.getRfIfcVersion())
                && version.compareVersion(MINIMUM_SE_ASSEMBLY_VERSION)) {
            actualVersion = deviceSession.getExtendedSioAssemblyVersion();
            expectedVersion = FirmwareVersionFactory.extendedForDevice(image);
        } else {
            // Fallback path: the standard SE_ASSEMBLIES firmware version is compared with
            // forDevice's encoding of the image.
            actualVersion = deviceSession.getFirmwareVersion(ApCmdFwMcuIdentifier.SE_ASSEMBLIES);
            expectedVersion = FirmwareVersionFactory.forDevice(image);
        }

        // Same match-or-throw handling as validateVersion, so a mismatch ends the upgrade with a
        // displayable exception.
        if (actualVersion.matches(expectedVersion)) {
            Logger.info(() -> "The firmware in " + device + " was upgraded to: " + actualVersion);
        } else {
            throw new ApplicationException("Wrong firmware version in device " + device
                    + " after firmware upgrade. Expected: " + expectedVersion
                    + ", actual: " + actualVersion,
                    "show.upgraded.firmware.done.dialog.title.fail",
                    device.getFirmwareName(), expectedVersion, actualVersion);
        }
    }

    /**
     * Send SIO-Version-command to verify the upgrade.
     * @throws GenericException if the image is not GLU firmware or the verification fails
     */
    void validateUpgradeImage(S deviceSession, ApCmdFwMcuIdentifier productType) {
        Logger.trace(() -> "Validating firmware upgrade after firmware upgrade has been made for " + productType.name());
        if (!productType.isGluFirmware()) {
            throw new ServiceException(
                    "This firmware upgrade validation is not applicable, for this firmware image identifier: "
                            + productType.name());
        }
        // This cast requires the device session to be an LockSession; any other session
        // type throws ClassCastException.
        boolean success = ((LockSession) deviceSession).sendSioVersionCommand(productType);

        // A false reply from sendSioVersionCommand becomes a ServiceException naming the device,
        // so the method only returns normally on success.
        final DeviceInfo deviceInfo = deviceSession.getDevice();
        if (success) {
            Logger.info(() -> "The firmware in " + deviceInfo + " was upgraded");
        } else {
            throw new ServiceException("Firmware upgrade was not successful for " + deviceInfo);
        }
    }

    /**
     * Check whether the image is incompatible with the device.
     */
    boolean isIncompatible(S deviceSession, FirmwareImage image) {
        // The rules are checked in order: allowed configuration, then variant, then flash
        // parameter version. The first rejection short-circuits, and any rejection makes the
        // result true.
        return !AllowedConfigurationsLoadRule.INSTANCE.isConfigurationAllowed(deviceSession, image)
                || !FirmwareVariantRule.INSTANCE.isAllowed(deviceSession, image)
                || !FlashParamVersionChecker.INSTANCE.isCompatible(deviceSession, image);
    }

}
