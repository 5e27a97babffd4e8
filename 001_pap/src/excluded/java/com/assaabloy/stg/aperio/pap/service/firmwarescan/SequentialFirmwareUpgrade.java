/*
 * Flashes a plan's images one at a time, resetting the device to load each image as permanent
 * right after it is sent. Before each flash, the image's MCU info is set to the device's current
 * app version, except for GLU SDR and secure element types, and isIncompatible may abort the run.
 * With waitForRestart set, each image is followed by a session restart and applyUpgrade
 * verification before the next one is sent. Without it, the loop moves on right after the reset.
 * Every entry except the last is reported to the command channel, and the last entry's index goes
 * into the shared results.
 */
package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.domain.version.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.domain.firmware2.FirmwareImage;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.FormattedMessage;
import com.assaabloy.stg.aperio.pap.service.command.CommandResults;
import com.assaabloy.stg.aperio.pap.service.operation.CommandChannel;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractSession;

import java.util.List;

import org.tinylog.Logger;

/**
 * Sequentially upgrade a device with a list of images.
 */
public class SequentialFirmwareUpgrade<S extends DeviceSession<?>>  extends AbstractFirmwareUpgrade {
    private final List<FirmwareImage> entries;
    /**
     * DefaultFirmwareUpgradeFactory sets this to whether the device is a ComHub.
     */
    private final boolean waitForRestart;
    /**
     * Shared with CommandCollectingUpgrade, which returns this object after the run.
     */
    private final CommandResults results;
    private final FirmwareVersion version;

    public SequentialFirmwareUpgrade(
            FirmwareUpgradePlan plan, 
            AbstractSession<?> session, 
            boolean waitForRestart, 
            CommandResults results) {
        super(session);
        this.entries = plan.getEntries();
        this.waitForRestart = waitForRestart;
        this.results = results;
        this.version = plan.getVersion();
    }

    public Void run(S deviceSession, ComHubSelector accessor) {
        // The accessor must actually be a CommandChannel, otherwise a ClassCastException is
        // thrown.
        CommandChannel commandChannel = (CommandChannel) accessor;

        upgradeEach(deviceSession, commandChannel);
        return null;
    }

    private void upgradeEach(S deviceSession, CommandChannel commandChannel) {
        for (int recordIndex = 0; recordIndex < entries.size(); recordIndex++) {
            FirmwareImage codeFlashFirmwareImage = entries.get(recordIndex);
            ApCmdFwMcuIdentifier productType = codeFlashFirmwareImage.getProductType();
            if (!(productType.isGluSdr() || productType.isSecureElement())) {
                codeFlashFirmwareImage.getMcuInfo().setVersion(deviceSession.getAppVersion(productType));
            }
            // Throws on the first incompatible image; earlier images have already been flashed and
            // reset.
            if (isIncompatible(deviceSession, codeFlashFirmwareImage)) {
                throw new ApplicationException("Firmware was not compatible with device.",
                        "upgrade-firmware.rule.configurationNotAllowed");
            }
            deviceSession.upgradeFirmware(codeFlashFirmwareImage, commandChannel);
            Logger.info(() -> "Reload firmware in " + deviceSession.getDevice());
            // The reset happens per image, so each image is made permanent before the next one is
            // sent.
            deviceSession.resetSystem(ApCmdReset.APCMD_RESET_LOAD_FW_AS_PERMANENT);
            if (waitForRestart) {
                // The session is restarted before applyUpgrade, because the verification reads
                // versions from the restarted device.
                reloadAndWait(deviceSession, commandChannel, codeFlashFirmwareImage);

                applyUpgrade(deviceSession, codeFlashFirmwareImage, version);
            } else {
                Logger.debug(() -> "Not waiting for device to restart");
            }
            // Example with three entries: indexes 0 and 1 are sent as CommandResults through
            // commandChannel.report, and index 2 is recorded into results. With a single entry,
            // only results.recordIndex(0) happens.
            if (isNotLast(recordIndex)) {
                commandChannel.report(new CommandResults(recordIndex));
            } else {
                results.recordIndex(recordIndex);
            }
        }
    }

    void reloadAndWait(S deviceSession, ComHubSelector comHub, FirmwareImage image) {
        Logger.debug(() -> "Waiting for device to restart");
        ApCmdFwMcuIdentifier productType = image.getProductType();
        // Unlike the batch upgrade, the reset message uses the current image's product type.
        comHub.showMessage(new FormattedMessage(0, -1, resetMessage(productType)));
        upgradeAndRetrieveDetails(deviceSession, productType);
    }

    private boolean isNotLast(int recordIndex) {
        return recordIndex < lastIndex();
    }

    private int lastIndex() {
        // An empty list gives -1, but upgradeEach never calls isNotLast in that case.
        return entries.size() - 1;
    }

    @Override
    public Object execute(DeviceSession session, ComHubSelector accessor) {
        @SuppressWarnings("unchecked")
        S deviceSession = (S) session;
        return run(deviceSession, accessor);
    }
}
