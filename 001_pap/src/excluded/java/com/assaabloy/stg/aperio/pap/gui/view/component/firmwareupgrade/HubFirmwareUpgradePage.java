package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.upgrade.FirmwareCompatibility;
import com.assaabloy.stg.aperio.pap.service.ComHubService;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.UpgradeContext;
import com.assaabloy.stg.aperio.pap.service.storage.FirmwareUpgradeConfiguration;

import java.awt.Window;
import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Upgrade page for a hub whose image list comes from the stored configuration rather than from
 * reading the file.
 */
public class HubFirmwareUpgradePage
        extends FirmwareFileUpgrade {

    public HubFirmwareUpgradePage(final ComHubService device, final DeviceInfo deviceInfo,
            final FirmwareUpgradeConfiguration config, final UpgradeComponentFactory componentFactory,
            final Confirmable step) {
        super(device, deviceInfo, config.getFirmwareFile(), componentFactory, step);
        // Every later call reads element 0 of this list, so the configuration must supply at least
        // one image view, and that one must be a FirmwareImageInfo.
        super.setFirmwareImages(config.getInfoViews());
    }

    @Override
    protected void loadFile(final UsefulWindowUtils dialogHelper) {
        // Only the first image is used; the version it holds becomes the source shown to the user.
        final FirmwareImageInfo firmwareImageInfo = (FirmwareImageInfo) super.getFirmwareImages().get(0);
        super.setFirmwareSource(createFirmwareSource(firmwareImageInfo.getFirmwareInfo()));
    }

    private FirmwareSource createFirmwareSource(final Version firmwareInfo) {
        return new FirmwareSource(firmwareInfo, ResourceBundlePAP.TRANSLATOR.translate("ip.hub.firmware.upgrade.info"));
    }

    @Override
    protected HubFirmwareStepAction createStepAction(final FirmwareUpgradePanel component) {
        // The skip handler's step hooks do nothing; it only takes the index map from the result.
        final SkipStepHandler proxy = new SkipStepHandler(component);
        return new HubFirmwareStepAction(createUpgradeContext(super.getFirmwareFile(),
                (FirmwareImageInfo) super.getFirmwareImages().get(0)), proxy, getUpgradeOptions());
    }

    private UpgradeContext createUpgradeContext(final File firmwareFile, final FirmwareImageInfo firmwareImageInfo) {
        return new UpgradeContext(firmwareFile, firmwareImageInfo.getFirmwareInfo(), firmwareImageInfo.getProductType());
    }

    @Override
    protected HubFirmwareInstallTask createWorker(final FirmwareUpgradePanel component, final Window dialog) {
        return new HubFirmwareInstallTask((ComHubService) super.getDevice(), super.getDeviceInfo(), component, dialog);

    }

    @Override
    protected boolean canUpgrade() {
        // Compatibility is judged by the product type of the single image against the hub firmware
        // file type.
        return FirmwareCompatibility.isUpdateAllowed(getDeviceInfo(), FileExtension.IP_HUB_FIRMWARE,
                Collections.singletonList(((FirmwareImageInfo) getFirmwareImages().get(0)).getProductType()));
    }

    @Override
    void markFirmwareSkipped(final FirmwareImageInfo imageInfo) {
        // Unlike the file page, this leaves the image's selection untouched.
        imageInfo.setSameVersionAsInDevice(true);
    }

    @Override
    void removeFirmwareType(final ApCmdFwMcuIdentifier mcuType) {
    }

    @Override
    Collection retrieveMcuVersionList(final AbstractDevice device, final List context,
            final ListenerProxy radioListener) {
        return ((ComHubService) getDevice()).retrieveMcuVersionList(device, context, radioListener);
    }
}
