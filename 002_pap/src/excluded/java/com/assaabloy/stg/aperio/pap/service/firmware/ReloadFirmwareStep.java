/*
 * Flashes each image of a plan onto a session's device in list order. For each image it may
 * refresh the image's load rules from the device's SIO info, rejects the image if any of three
 * rule checks fails, uploads it, and resets the device with the load-permanent command. When
 * waitForRestart is set, it then announces the reset, restarts the device through the inherited
 * retrieveDetails and verifies the result. After every image except the last, the listener
 * receives the index just finished; after the last, that index is written into the shared
 * CommandArguments instead. The listener must be a ConnectParams because perform casts it.
 */
package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.domain.firmware.ConfigurationRule;
import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareUpgradeRule;
import com.assaabloy.stg.aperio.pap.domain.firmware.FlashParamChecker;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.upgrade.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioMessage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.StateListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.VerificationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.VersionPredicate;
import com.assaabloy.stg.aperio.pap.service.command.CommandArguments;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionOpener;
import com.assaabloy.stg.aperio.pap.service.step.ConnectParams;

import java.util.List;

import org.tinylog.Logger;

public class ReloadFirmwareStep<S extends AbstractDeviceSession<?>> extends AbstractFirmwareUpgrade {
    /**
     * Compared with the plan's version source to decide whether SE assembly images are checked
     * through the extended SIO assembly version.
     */
    private static final FirmwareVersion SUPPORTED_RANGE = new FirmwareVersion(1, 3);
    /**
     * The plan's read-only view, so clearing the plan's items after construction also empties this
     * list.
     */
    private final List<FirmwareImage> firmwares;
    private final boolean waitForRestart;
    private final CommandArguments commands;
    /**
     * Taken from the plan's versionSource, which may be null; it must be set before an SE assembly
     * image is verified on a device that supports the assembly version feature, because isWithin
     * is then called on it.
     */
    private final FirmwareVersion versionRange;

    public ReloadFirmwareStep(FirmwareUpgradePlan firmwareUpgradePlan, SessionOpener<?> context, boolean waitForRestart, CommandArguments commands) {
        super(context);
        this.firmwares = firmwareUpgradePlan.getItems();
        this.waitForRestart = waitForRestart;
        this.commands = commands;
        this.versionRange = firmwareUpgradePlan.getVersionSource();
    }

    /**
     * A listener that does not implement ConnectParams throws ClassCastException before any image
     * is flashed.
     */
    public Void perform(S s, StateListener stateListener) {
        reloadAll(s, (ConnectParams) stateListener);
        return null;
    }

    private static String resetMessageKey(McuFirmwareType firmwareType) {
        // Lock images get the lock reset message key; every other type gets the comhub key.
        return firmwareType.isLock() ? "upgrade-firmware.resetting.lock" : "upgrade-firmware.resetting.comhub";
    }

    private boolean isIncompatible(S s, FirmwareImage image) {
        // The checks short-circuit in order (configuration, then load rules, then flash
        // parameters), so the first failing check decides and the later ones are not run.
        return !ConfigurationRule.INSTANCE.checkConfiguration(s, image)
                || !FirmwareUpgradeRule.INSTANCE.checkLoadRules(s, image)
                || !FlashParamChecker.INSTANCE.checkFlashParam(s, image);
    }

    private void reloadAll(S s, ConnectParams stateListener) {
        for (int index = 0; index < firmwares.size(); index++) {
            FirmwareImage image = firmwares.get(index);
            McuFirmwareType mcuIdentifier = image.getMcuIdentifier();
            // Load rules are refreshed from the device before the compatibility check so the rule
            // checks see them; images with fixed load rules, and SIO images, keep their own rules.
            if (!mcuIdentifier.hasFixedLoadRules() && !mcuIdentifier.isSio()) {
                image.getLoadRules().update(s.getSioFirmwareInfo(mcuIdentifier));
            }
            // validate consistency of given firmware against the firmware of the device
            if (isIncompatible(s, image)) {
                throw new ServiceException("Firmware was not compatible with device.", "upgrade-firmware.rule.configurationNotAllowed");
            }
            s.upgradeFirmware(image, stateListener);
            Logger.info(() -> "Reload firmware in " + s.getDevice());
            // The device is reset whether or not the step waits for the restart.
            s.systemReset(ApCmd.APCMD_RESET_LOAD_FW_AS_PERMANENT);

            if (waitForRestart) {
                reloadAndWait(s, stateListener, image);
                verifyFirmware(s, image);
            } else {
                Logger.debug(() -> "Not waiting for device to restart");
            }

            // With three images, indexes 0 and 1 go to the listener and index 2 is stored in
            // commands; with one image only setIndex(0) runs; with no images commands is never
            // touched.
            if (hasNextFirmware(index)) {
                stateListener.onCommand(new CommandArguments(index));
            } else {
                commands.setIndex(index);
            }
        }
    }

    private void reloadAndWait(S s, StateListener stateListener, FirmwareImage image) {
        Logger.debug(() -> "Waiting for device to restart");

        McuFirmwareType firmwareType = image.getMcuIdentifier();
        // The reset message key is sent before retrieveDetails, so the listener learns of the
        // reset before the restart is awaited.
        stateListener.onMessage(new RadioMessage(0, -1, resetMessageKey(firmwareType), new Object[0]));

        retrieveDetails(s, firmwareType);
    }

    /**
     * When the device's RF interface version supports the SE assemblies version feature and
     * versionRange is within SUPPORTED_RANGE, the extended SIO assembly version is compared with
     * resolveBootloaderVersion; otherwise the version reported for SE_ASSEMBLIES is compared with
     * resolveVersion. A mismatch throws the same kind of exception as validateVersion.
     */
    void verifyFirmwareVersion(S s, FirmwareImage image) {
        Logger.trace(() -> "Validating firmware version after firmware upgrade");
        Device device = s.getDevice();
        VersionPredicate actual;
        VersionPredicate expected;
        if (FirmwareFeature.SE_ASSEMBLIES_VERSION.isSupported(device.getRfIfcVersion())
                && versionRange.isWithin(SUPPORTED_RANGE)) {
            actual = s.getExtendedSioAssemblyVersion();
            expected = FirmwareVersionResolver.resolveBootloaderVersion(image);
        } else {
            actual = s.getFirmwareVersion(McuFirmwareType.SE_ASSEMBLIES);
            expected = FirmwareVersionResolver.resolveVersion(image);
        }

        if (!actual.matches(expected)) {
            throw new ServiceException(
                    "Wrong firmware version in device " + device + " after firmware upgrade. Expected: " + expected + ", actual: " + actual,
                    "show.upgraded.firmware.done.dialog.title.fail", device.getName(), expected, actual);
        }
        Logger.info(() -> "The firmware in " + device + " was upgraded to: " + actual);
    }

    /**
     * SE assembly images get a version check and then an upgrade check, SE configuration images
     * get only the upgrade check, and every other type gets a version check plus an upgrade check
     * for lock types.
     */
    private void verifyFirmware(S s, FirmwareImage image) {
        McuFirmwareType fwType = image.getMcuIdentifier();
        if (fwType.isSeAssemblies()) {
            verifyFirmwareVersion(s, image);
            verifyUpgrade(s, fwType);
        } else if (fwType.isSeConfiguration()) {
            verifyUpgrade(s, fwType);
        } else {
            validateVersion(s, fwType, FirmwareVersionResolver.resolveVersion(image));
            if (fwType.isLock()) {
                verifyUpgrade(s, fwType);
            }
        }
    }

    private boolean hasNextFirmware(int index) {
        return index < lastIndex();
    }

    private void verifyUpgrade(S s, McuFirmwareType type) {
        // The upgrade check needs both device support for upgrade verification and a
        // VerificationType whose code equals the type's code; if either is missing, it only logs a
        // debug message.
        if (FirmwareFeature.MCU_FW_UPGRADE_VERIFICATION.isSupported(s.getDevice().getRfIfcVersion()) && isKnownImageId(type)) {
            validateUpgrade(s, type);
        } else {
            Logger.debug(() -> "Skipping validation on " + type.name());
        }
    }

    /**
     * A linear scan that returns true on the first VerificationType whose code is equal by equals.
     */
    private boolean isKnownImageId(BaseEnum field) {
        for (VerificationType verificationType : VerificationType.values()) {
            if (verificationType.getCode().equals(field.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is -1 for an empty list, but reloadAll never runs its loop in that case.
     */
    private int lastIndex() {
        return firmwares.size() - 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object execute(AbstractDeviceSession s, StateListener listener) {
        // The unchecked cast passes any AbstractDeviceSession through to perform as S.
        return perform((S) s, listener);
    }
}
