/*
 * Upgrade controller for an IP hub firmware file that reads the file header to build one image
 * entry, then runs the transfer through a FirmwareTransferStep and a FirmwareUpgradeTask. readFile
 * must run before the compatibility check or step creation, since both read the first image it
 * stores. There is no firmware registry here, so resetTarget does nothing, and MCU versions come
 * from the service's alternate retrieval.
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

import com.assaabloy.stg.aperio.pap.domain.upgrade.file.FwFileHeader;
import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.exception.firmware.FirmwareFormatException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.service.UsbComHubService;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradeParams;

public class FwFileUpgrade extends FirmwareUpgradeController {

    /**
     * Header format versions recognised by readFile, compared as strings.
     */
    private static final String FORMAT_V1 = "1";
    private static final String FORMAT_V2 = "2";

    public FwFileUpgrade(UsbComHubService service, Device device, File file, UpgradeListener listener) {
        super(service, device, file, listener);
    }

    @Override
    protected void readFile(Dialogs dialogs) {
        FwFileHeader header = new FwFileHeader(getFirmwareFile());
        // Format 1 carries a single version and gives an IP COM hub entry whose second version is
        // unknown. Format 2 carries main and UHF versions and gives one combined entry. In both
        // cases the release info uses the main or single version, and the list holds exactly one
        // item. Any other format throws FirmwareFormatException.
        switch (header.getFormatVersion()) {
            case FORMAT_V1:
                Version version = header.getVersion();
                super.setOptions(createInfo(version));
                super.setImages(Collections.singletonList(createItem(version)));
                break;
            case FORMAT_V2:
                Version mainVersion = header.getMainVersion();
                Version uhfVersion = header.getUhfVersion();
                super.setOptions(createInfo(mainVersion));
                super.setImages(Collections.singletonList(createCombinedItem(mainVersion, uhfVersion)));
                break;
            default:
                throw new FirmwareFormatException("Unknown Fw file. File format version: " + header.getFormatVersion());
        }
    }

    private ReleaseInfo createInfo(Version version) {
        return new ReleaseInfo(version, ResourceBundlePAP.TRANSLATOR.translate("ip.hub.firmware.upgrade.info"));
    }

    protected FirmwareTransferStep getSioVersion(ImageListView view) {
        NoOpUpgradeCallbacks callback = new NoOpUpgradeCallbacks(view);
        // The parameters come from the first image only: the file, its version and its MCU type.
        return new FirmwareTransferStep(createImageInfo(super.getFirmwareFile(), (FwImageInfo) getImages().get(0)), callback);
    }

    private FwImageInfo createItem(Version version) {
        return new FwImageInfo(McuFirmwareType.APCMD_FW_MCU_IP_COMHUB, version, Version.UNKNOWN, null,
                FwStatus.NOT_STARTED, true, false, null, null);
    }

    private FwImageInfo createCombinedItem(Version mainVersion, Version uhfVersion) {
        // The UHF version fills the slot that createItem leaves as Version.UNKNOWN.
        return new FwImageInfo(McuFirmwareType.IP_COMHUB_MAIN_AND_UHF, mainVersion, uhfVersion, null,
                FwStatus.NOT_STARTED, true, false, null, null);
    }

    private FirmwareUpgradeParams createImageInfo(File file, FwImageInfo info) {
        return new FirmwareUpgradeParams(file, info.getVersion(), info.getMcuIdentifier());
    }

    protected FirmwareUpgradeTask createTask(ImageListView view, Window window) {
        return new FirmwareUpgradeTask((UsbComHubService) getService(), getDevice(), view, window);
    }

    @Override
    protected boolean isDeviceCompatible() {
        // The device is checked against the IP hub extension using only the first image's MCU
        // type.
        return FirmwareUpdateChecker.isSupported(
                getDevice(),
                FileExtension.IP_HUB_FIRMWARE,
                Collections.singletonList(((FwImageInfo) getImages().get(0)).getMcuIdentifier())
        );
    }

    @Override
    void processImage(FwImageInfo info) {
        // Each image is marked as matching the device version and is deselected.
        info.setSameVersionAsInDevice(true);
        info.setSelected(false);
    }

    @Override
    void resetTarget(McuFirmwareType type) {
    }

    @Override
    Collection queryMcuVersions(ConfigurableDevice target,
                                List types, CompositeRadioListener listener) {
        return ((UsbComHubService) getService()).retrieveMcuVersionsAlternate(target, types, listener);
    }

    /**
     * createView supplies a new upgrade task and createController a new transfer step on each
     * call.
     */
    @Override
    protected ControllerBase createView(ImageListView view, Window window) {
        return createTask(view, window);
    }

    @Override
    protected ImageListModel createController(ImageListView view) {
        return getSioVersion(view);
    }
}
