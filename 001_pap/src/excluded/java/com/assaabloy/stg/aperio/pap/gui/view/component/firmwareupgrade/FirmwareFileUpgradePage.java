/*
 * Upgrade page for an IP ComHub firmware file: it reads the file's format version and builds
 * exactly one image entry from it. loadFile must run first, because it sets the firmware source
 * and a one-element image list, and canUpgrade and createStepAction both read element 0 of that
 * list. Format 1 gives an APCMD_FW_MCU_IP_COMHUB entry with only a main version. Format 2 gives an
 * IP_COMHUB_MAIN_AND_UHF entry that carries both the main and the radio version. createStepAction
 * wraps an UpgradeContext built from the file and that entry, while createWorker builds the
 * install task for the same ComHubService.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.upgrade.FirmwareCompatibility;
import com.assaabloy.stg.aperio.pap.domain.firmware.upgradefile.FirmwareFileVersionReader;
import com.assaabloy.stg.aperio.pap.service.ComHubService;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.UpgradeContext;

import java.awt.Window;
import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class FirmwareFileUpgradePage
        extends FirmwareFileUpgrade {

    /**
     * The switch matches these strings with String.equals, so only the exact values "1" and "2"
     * are accepted; a null format version makes the switch itself throw NullPointerException.
     */
    private static final String FORMAT_VERSION_1 = "1";
    private static final String FORMAT_VERSION_2 = "2";

    public FirmwareFileUpgradePage(final ComHubService device, final DeviceInfo deviceInfo, final File firmwareFile,
            final UpgradeComponentFactory componentFactory, final Confirmable step) {
        super(device, deviceInfo, firmwareFile, componentFactory, step);
    }

    @Override
    protected void loadFile(final UsefulWindowUtils dialogHelper) {
        final FirmwareFileVersionReader reader = new FirmwareFileVersionReader(super.getFirmwareFile());

        final String formatVersion = reader.getFormatVersion();
        // Any other value, for example "3", ends in a ServiceException before either the source or
        // the image list has been set.
        switch (formatVersion) {
            case FORMAT_VERSION_1:
                final Version firmwareVersion = reader.getFirmwareVersion();
                super.setFirmwareSource(createFirmwareSource(firmwareVersion));
                // A single immutable entry, so both element 0 lookups elsewhere always find this
                // image.
                super.setFirmwareImages(Collections.singletonList(this.createImageInfo(firmwareVersion)));
                break;
            case FORMAT_VERSION_2:
                final Version mainFirmwareVersion = reader.getMainFirmwareVersion();
                final Version uhfPsocRadioVersion = reader.getRadioFirmwareVersion();
                super.setFirmwareSource(createFirmwareSource(mainFirmwareVersion));
                super.setFirmwareImages(
                        Collections.singletonList(this.createImageInfo(mainFirmwareVersion, uhfPsocRadioVersion)));
                break;
            default:
                throw new ServiceException("Unknown Fw file. File format version: " + formatVersion);
        }
    }

    private FirmwareSource createFirmwareSource(final Version firmwareVersion) {
        // The displayed source pairs the file's version with the translated info text under the
        // same key that HubFirmwareUpgradePage uses.
        return new FirmwareSource(firmwareVersion, ResourceBundlePAP.TRANSLATOR.translate("ip.hub.firmware.upgrade.info"));
    }

    @Override
    protected HubFirmwareStepAction createStepAction(final FirmwareUpgradePanel component) {
        // SkipStepHandler acts as the step callback; of its hooks, only onResult does any work.
        final SkipStepHandler proxy = new SkipStepHandler(component);
        // The superclass list is raw, so element 0 is cast to FirmwareImageInfo; loadFile
        // guarantees that this element exists.
        return new HubFirmwareStepAction(createUpgradeContext(super.getFirmwareFile(),
                (FirmwareImageInfo) super.getFirmwareImages().get(0)), proxy, getUpgradeOptions());
    }

    private UpgradeContext createUpgradeContext(final File firmwareFile, final FirmwareImageInfo firmwareImageInfo) {
        // The context carries the file, the entry's main version and its product type, which is
        // enough for the install task to run the upgrade.
        return new UpgradeContext(firmwareFile, firmwareImageInfo.getFirmwareInfo(), firmwareImageInfo.getProductType());
    }

    @Override
    protected HubFirmwareInstallTask createWorker(final FirmwareUpgradePanel component, final Window dialog) {
        // The constructor only accepts a ComHubService, and this cast relies on getDevice
        // returning that object.
        return new HubFirmwareInstallTask((ComHubService) super.getDevice(), super.getDeviceInfo(), component, dialog);

    }

    @Override
    protected boolean canUpgrade() {
        // Compatibility is checked against the single product type of the one entry, using the IP
        // hub firmware extension.
        return FirmwareCompatibility.isUpdateAllowed(getDeviceInfo(), FileExtension.IP_HUB_FIRMWARE,
                Collections.singletonList(((FirmwareImageInfo) getFirmwareImages().get(0)).getProductType()));
    }

    @Override
    void markFirmwareSkipped(final FirmwareImageInfo imageInfo) {
        // A skipped image stays in the list, but it is marked as matching the device version and
        // deselected, so it is shown without being installed.
        imageInfo.setSameVersionAsInDevice(true);
        imageInfo.setSelected(false);
    }

    /**
     * This page has no per-MCU image set to trim, so removing a type has no effect.
     */
    @Override
    void removeFirmwareType(final ApCmdFwMcuIdentifier mcuType) {
    }

    @Override
    Collection retrieveMcuVersionList(final AbstractDevice device, final List context,
            final ListenerProxy radioListener) {
        // Delegates the version query to the ComHubService, using the same device, context and
        // listener.
        return ((ComHubService) getDevice()).retrieveMcuVersionList(device, context, radioListener);
    }

    private FirmwareImageInfo createImageInfo(final Version firmwareVersion) {
        /* Format version 1 carries no related version */
        return new FirmwareImageInfo(ApCmdFwMcuIdentifier.APCMD_FW_MCU_IP_COMHUB, firmwareVersion, Version.UNKNOWN, null,
                UpgradeStatus.NOT_STARTED, true, false, null, null);
    }

    /**
     * Format 2 entry, in which the UHF PSoC radio version is stored as the related version.
     */
    private FirmwareImageInfo createImageInfo(final Version mainFirmwareVersion, final Version uhfPsocRadioVersion) {
        return new FirmwareImageInfo(ApCmdFwMcuIdentifier.IP_COMHUB_MAIN_AND_UHF, mainFirmwareVersion, uhfPsocRadioVersion,
                null, UpgradeStatus.NOT_STARTED, true, false, null, null);
    }
}
