/*
 * Flashes every image of a plan into the device one after another, then issues a single
 * permanent-load reset for all of them. Before each flash, the image's MCU info is set to the
 * device's current app version, except for GLU SDR and secure element types. An image that
 * isIncompatible rejects aborts the run before it is sent. Only a ComHub device is waited on after
 * the reset and verified image by image through applyUpgrade.
 */
package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.domain.version.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.domain.firmware2.FirmwareImage;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.FormattedMessage;
import com.assaabloy.stg.aperio.pap.service.operation.CommandChannel;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractSession;

import java.util.List;

import org.tinylog.Logger;

public class BatchFirmwareUpgrade<S extends DeviceSession<?>> extends AbstractFirmwareUpgrade {
    /**
     * Obtained from plan.getEntries; the FirmwareImage objects are the plan's own, so setVersion
     * calls below change them.
     */
    private final List<FirmwareImage> entries;
    /**
     * Plan version, passed to applyUpgrade for the SE assembly minimum-version decision.
     */
    private final FirmwareVersion version;

    public BatchFirmwareUpgrade(FirmwareUpgradePlan plan, AbstractSession<?> session) {
        super(session);
        this.entries = plan.getEntries();
        this.version = plan.getVersion();
    }

    public Void run(S deviceSession, ComHubSelector accessor) {
        // The accessor must actually be a CommandChannel; any other ComHubSelector fails here with
        // ClassCastException.
        CommandChannel commandChannel = (CommandChannel) accessor;

        upgradeAll(deviceSession, commandChannel);
        return null;
    }

    private void upgradeAll(S deviceSession, CommandChannel commandChannel) {
        for (int i = 0; i < entries.size(); i++) {
            FirmwareImage codeFlashFirmwareImage = entries.get(i);
            ApCmdFwMcuIdentifier productType = codeFlashFirmwareImage.getProductType();
            if (!(productType.isGluSdr() || productType.isSecureElement())) {
                codeFlashFirmwareImage.getMcuInfo().setVersion(deviceSession.getAppVersion(productType));
            }

            // Throws on the first incompatible image. Earlier images in the list have already been
            // sent but no reset has happened yet.
            if (isIncompatible(deviceSession, codeFlashFirmwareImage)) {
                throw new ApplicationException("Firmware was not compatible with device.",
                        "upgrade-firmware.rule.configurationNotAllowed");
            }
            deviceSession.upgradeFirmware(codeFlashFirmwareImage, commandChannel);
        }
        Logger.info(() -> "Reload firmware in " + deviceSession.getDevice());
        // One reset follows all flashes, so every image is loaded as permanent together rather
        // than one at a time.
        deviceSession.resetSystem(ApCmdReset.APCMD_RESET_LOAD_FW_AS_PERMANENT);
        if (deviceSession.getDevice() instanceof ComHub) {
            upgradeAfterRestart(deviceSession, commandChannel, entries);
        }
    }

    void upgradeAfterRestart(S deviceSession, ComHubSelector comHub, List<FirmwareImage> entries) {
        Logger.info(() -> "Waiting for device to restart");
        // The reset message and session restart use only the first entry's product type. For
        // example, if the first image is GLU firmware, the lock message is shown even when later
        // images are comhub types. get(0) requires at least one entry.
        ApCmdFwMcuIdentifier productType = entries.get(0).getProductType();
        comHub.showMessage(new FormattedMessage(0, -1, 
                resetMessage(productType)));
        upgradeAndRetrieveDetails(deviceSession, productType);
        // Each image is verified in list order; the first mismatch throws and the remaining images
        // are not checked.
        for (FirmwareImage image : entries) {
            applyUpgrade(deviceSession, image, version);
        }
    }

    @Override
    public Object execute(DeviceSession session, ComHubSelector accessor) {
        @SuppressWarnings("unchecked")
        S deviceSession = (S) session;
        return run(deviceSession, accessor);
    }
}
