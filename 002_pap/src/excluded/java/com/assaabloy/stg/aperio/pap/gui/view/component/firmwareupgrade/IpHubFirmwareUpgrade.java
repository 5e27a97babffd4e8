/*
 * Upgrade controller for an IP hub that takes its file and image list from a StorageRequest
 * instead of parsing the file, then transfers the first image through a FirmwareTransferStep and a
 * FirmwareUpgradeTask. MCU versions come from the service's alternate retrieval, and resetTarget
 * does nothing because there is no registry.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;

import com.assaabloy.stg.aperio.pap.domain.upgrade.FirmwareUpdateChecker;

import java.awt.Window;
import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.service.UsbComHubService;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradeParams;
import com.assaabloy.stg.aperio.pap.service.storage.StorageRequest;

public class IpHubFirmwareUpgrade extends FirmwareUpgradeController {

    public IpHubFirmwareUpgrade(UsbComHubService service, Device device, StorageRequest request, UpgradeListener listener) {
        super(service, device, request.getFile(), listener);
        // Images are set at construction, so readFile, the compatibility check and step creation
        // can all read the first one; with an empty list, each of them fails on get(0).
        super.setImages(request.getImages());
    }

    @Override
    protected void readFile(Dialogs dialogs) {
        // Only the release info is built here, from the first image's version; the dialogs are not
        // used.
        super.setOptions(createInfo(((FwImageInfo) super.getImages().get(0)).getVersion()));
    }

    private ReleaseInfo createInfo(Version version) {
        return new ReleaseInfo(version, ResourceBundlePAP.TRANSLATOR.translate("ip.hub.firmware.upgrade.info"));
    }

    protected FirmwareTransferStep getSioVersion(ImageListView view) {
        NoOpUpgradeCallbacks callback = new NoOpUpgradeCallbacks(view);
        // The parameters are the request's file together with the first image's version and MCU
        // type.
        return new FirmwareTransferStep(createImageInfo(super.getFirmwareFile(), (FwImageInfo) super.getImages().get(0)), callback);
    }

    private FirmwareUpgradeParams createImageInfo(File file, FwImageInfo info) {
        return new FirmwareUpgradeParams(file, info.getVersion(), info.getMcuIdentifier());
    }

    protected FirmwareUpgradeTask createTask(ImageListView view, Window window) {
        return new FirmwareUpgradeTask((UsbComHubService) super.getService(), super.getDevice(), view, window);
    }

    @Override
    protected boolean isDeviceCompatible() {
        return FirmwareUpdateChecker.isSupported(
                getDevice(),
                FileExtension.IP_HUB_FIRMWARE,
                Collections.singletonList(((FwImageInfo) getImages().get(0)).getMcuIdentifier())
        );
    }

    @Override
    void processImage(FwImageInfo info) {
        // The image is marked as matching the device version, but unlike FwFileUpgrade its
        // selection is left unchanged.
        info.setSameVersionAsInDevice(true);
    }

    @Override
    void resetTarget(McuFirmwareType type) {
    }

    @Override
    Collection queryMcuVersions(ConfigurableDevice target,
                                List types, CompositeRadioListener listener) {
        return ((UsbComHubService) getService()).retrieveMcuVersionsAlternate(target, types, listener);
    }

    @Override
    protected ControllerBase createView(ImageListView view, Window window) {
        // Each call builds a new upgrade task; createController likewise builds a new transfer
        // step.
        return createTask(view, window);
    }

    @Override
    protected ImageListModel createController(ImageListView view) {
        return getSioVersion(view);
    }
}
