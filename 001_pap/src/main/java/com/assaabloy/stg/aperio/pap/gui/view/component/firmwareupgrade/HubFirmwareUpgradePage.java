/*
 * Adapts a stored FirmwareUpgradeConfiguration to the IP hub upgrade initiator.
 * processFwFileAndInitialize converts the configuration's image views into the initiator's
 * FwImageInfo list. The first image supplies both the displayed firmware source and the single
 * product type that the compatibility check uses, with the IP hub file extension. Later images
 * only appear in the converted list.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareUpgradeFileValidator;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FirmwareUpgradeInfo;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FwImageInfo;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.IpHubFirmwareUpgradeInitiator;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;
import com.assaabloy.stg.aperio.pap.service.storage.FirmwareUpgradeConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HubFirmwareUpgradePage
        extends IpHubFirmwareUpgradeInitiator {

    /**
     * Kept exactly as returned by the configuration; no copy is made.
     */
    private final List<FirmwareImageInfo> firmwareImages;

    public HubFirmwareUpgradePage(final UsbRadioCommunicationService device, final Device<?> deviceInfo,
            final FirmwareUpgradeConfiguration config) {
        super(device, deviceInfo, config.getFirmwareFile());
        // Every later call reads element 0 of this list, so the configuration must supply at least
        // one image view.
        this.firmwareImages = config.getInfoViews();
    }

    @Override
    protected void processFwFileAndInitialize(final UsefulWindowUtils dialogHelper) {
        super.setInfoList(toFwImageInfos(firmwareImages));
        final FirmwareImageInfo firmwareImageInfo = firmwareImages.get(0);
        super.setFirmwareUpgradeInfo(createFirmwareSource(firmwareImageInfo.getFirmwareInfo()));
    }

    private FirmwareUpgradeInfo createFirmwareSource(final Version firmwareInfo) {
        // The version is passed in its formatted string form, together with the translated hub
        // upgrade info text.
        return new FirmwareUpgradeInfo(firmwareInfo.format(), ResourceBundlePAP.TRANSLATOR.translate("ip.hub.firmware.upgrade.info"));
    }

    /**
     * Only product type, version string, flavour, status and selection are carried over; related
     * version, binary name, group, blocked and same-version flags are left out of the result.
     */
    private static List<FwImageInfo> toFwImageInfos(final List<FirmwareImageInfo> images) {
        final List<FwImageInfo> infoList = new ArrayList<>();
        for (FirmwareImageInfo image : images) {
            infoList.add(new FwImageInfo(image.getProductType(), image.getFirmwareInfo().format(), image.getFlavour(),
                    image.getStatus(), image.isSelected()));
        }
        return infoList;
    }

    @Override
    protected boolean isFirmwareFileCompatibleWithDevice() {
        return FirmwareUpgradeFileValidator.isFirmwareFileCompatibleWithDeviceHierarchy(getDevice(), FileExtension.IP_HUB_FIRMWARE,
                Collections.singletonList(firmwareImages.get(0).getProductType()));
    }
}
