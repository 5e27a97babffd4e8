/*
 * Adapts the generic initiator to IP hub firmware files. It reads the version from the file,
 * builds a single preselected image entry with NOT_STARTED status, and creates the matching IP hub
 * action and worker. It checks compatibility with the IP hub file extension against the device
 * hierarchy.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.fwfile.iphubfile.FwFileParser;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.List;

public class IpHubFirmwareUpgradeInitiator extends FirmwareUpgradeInitiator<UsbRadioCommunicationService, IpHubFwUpgradeSwingWorker> {

    public IpHubFirmwareUpgradeInitiator(UsbRadioCommunicationService usbRadioCommunicationService, Device<?> device, File firmwareUpgradeFile) {
        super(usbRadioCommunicationService, device, firmwareUpgradeFile);
    }

    @Override
    protected void processFwFileAndInitialize(UsefulWindowUtils usefulWindowUtils) throws ServiceException {
        // The one version string read from the file feeds both the image entry and the
        // release-notes info.
        String firmwareFileVersion = FwFileParser.parseFwFileToFetchVersionInfo(getFirmwareFile());
        setInfoList(getIpHubFwImageInfo(firmwareFileVersion));
        setFirmwareUpgradeInfo(new FirmwareUpgradeInfo(firmwareFileVersion, ResourceBundlePAP.TRANSLATOR.translate("ip.hub.firmware.upgrade.info")));
    }

    @Override
    protected BaseFirmwareUpgradeAction.IpHubFirmwareUpgradeAction getFirmwareUpgradeAction(FirmwareUpgradePanel firmwareUpgradePanel) {
        // The action gets the firmware file directly; there is only one image, so no per-image
        // lookup is needed.
        return new BaseFirmwareUpgradeAction.IpHubFirmwareUpgradeAction(getFirmwareFile(), firmwareUpgradePanel);
    }

    @Override
    protected IpHubFwUpgradeSwingWorker getFwUpgradeSwingWorker(FirmwareUpgradePanel firmwareUpgradePanel, Window parentWindow) {
        return new IpHubFwUpgradeSwingWorker(getCommunicationService(), getDevice(), firmwareUpgradePanel, parentWindow);
    }

    @Override
    protected boolean isFirmwareFileCompatibleWithDevice() throws ServiceException {
        // Delegates to the shared validator with the IP hub extension and an empty list as the
        // third argument.
        return FirmwareUpgradeFileValidator.isFirmwareFileCompatibleWithDeviceHierarchy(getDevice(), FileExtension.IP_HUB_FIRMWARE, Collections.emptyList());
    }

    private List<FwImageInfo> getIpHubFwImageInfo(String firmwareFileVersion) {
        // Flavour is null, and the only entry starts selected because an IP hub file carries a
        // single image.
        return Collections.singletonList(new FwImageInfo(ApCmdFwMcuIdentifier.APCMD_FW_MCU_IP_COMHUB, firmwareFileVersion, null, FwUpgradeStatus.NOT_STARTED, true));
    }
}
