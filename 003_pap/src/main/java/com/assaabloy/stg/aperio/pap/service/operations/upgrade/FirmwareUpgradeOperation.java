/*
 * Loads one firmware image onto a device through its session. It checks the image against load
 * rules, uploads it, and resets the device so the image becomes permanent. Depending on the
 * waitForReset flag, which the factories fix, it then waits for the restart and validates the
 * version or returns at once. Either outcome returns null.
 */
package com.assaabloy.stg.aperio.pap.service.operations.upgrade;

import com.assaabloy.stg.aperio.pap.domain.fwupgrade.AllowedConfigurationsLoadRule;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.AllowedVersionsLoadRule;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareImage;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressEvent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionManager;

public class FirmwareUpgradeOperation<DeviceSessionType extends DeviceSession<?>>
extends BaseFirmwareUpgradeOperation<DeviceSessionType> {

    private final FirmwareImage firmwareImage;
    /**
     * When true, execute blocks until the device has restarted and its version is verified; when
     * false, it ends after the reset command.
     */
    private final boolean waitForReset;

    FirmwareUpgradeOperation(FirmwareImage firmwareImage, SessionManager<?> sessionManager, boolean waitForReset) {
        super(sessionManager);
        this.firmwareImage = firmwareImage;
        this.waitForReset = waitForReset;
    }

    @Override
    public Void execute(DeviceSessionType deviceSession, ProgressListener progressListener) throws ServiceException {
        final ApCmdFwMcuIdentifier fwImageIdentifier = firmwareImage.getIdentifier();
        // For every other image type, the version the device currently reports for the image's MCU
        // is checked against the image's load rules.
        if ((!fwImageIdentifier.isSdrFirmware()) && (!fwImageIdentifier.isSeFirmware())) {
            // No version checks for SDR and SE firmware
            firmwareImage.getFirmwareLoadRules().assertValid(deviceSession.retrieveApCmdFwVersion(fwImageIdentifier));
        }
        // The configuration and version rules apply to all images, including SDR and SE, and
        // failing either one stops the upgrade before anything is uploaded.
        if (isUnsupportedLoadRule(deviceSession)) {
            throw new ServiceException("Firmware was not compatible with device.",
                    "upgrade-firmware.rule.configurationNotAllowed");
        }
        deviceSession.upgradeFirmware(firmwareImage, progressListener);
        LOGGER.debug("Reload firmware in " + deviceSession.getDevice());
        // The permanent-load reset is sent only after the upload completes, and any waiting
        // happens after it.
        deviceSession.resetSystem(ApCmdReset.APCMD_RESET_LOAD_FW_AS_PERMANENT);
        waitForDeviceResetIfApplicable(deviceSession, progressListener);
        return null;
    }

    private boolean isUnsupportedLoadRule(DeviceSessionType deviceSession) throws ServiceException {
        // Because of the short-circuit or, the versions rule is not evaluated when the
        // configurations rule already fails.
        return !AllowedConfigurationsLoadRule.INSTANCE.isValid(deviceSession, firmwareImage)
                || !AllowedVersionsLoadRule.INSTANCE.isValid(deviceSession, firmwareImage);
    }

    private void waitForDeviceResetIfApplicable(DeviceSessionType deviceSession, ProgressListener progressListener) throws ServiceException {
        final ApCmdFwMcuIdentifier fwImageIdentifier = firmwareImage.getIdentifier();
        if (waitForReset) {
            LOGGER.debug("Waiting for device to reset");
            // The event has progress 0 and total -1, not a step count, and carries a lock or
            // comhub message key.
            progressListener.onProgress(new ProgressEvent(0, -1, getResetMessageTranslationKey(fwImageIdentifier)));
            waitForRestartAndRetrieveDeviceDetails(deviceSession, fwImageIdentifier);
            validateFirmwareVersion(deviceSession, fwImageIdentifier);
        } else {
            LOGGER.debug("Not waiting for device to reset");
        }
    }

    /**
     * GLU firmware images get the lock message; every other MCU gets the comhub message.
     */
    private String getResetMessageTranslationKey(final ApCmdFwMcuIdentifier mcuIdentifier) {
        return mcuIdentifier.isGluFirmware()
                ? "upgrade-firmware.resetting.lock"
                : "upgrade-firmware.resetting.comhub";
    }

    @Override
    Version getFwImageVersion() {
        return FirmwareImageVersionUtils.getFwImageVersion(firmwareImage);
    }
}
