/*
 * Prepares an upgrade from an AFW file that can hold images for both the hub and the lock.
 * processFwFileAndInitialize reads and parses the file, drops the images for devices that are not
 * connected, and passes the remaining image list and upgrade info to the base class. The later
 * methods use the parsed file, so processFwFileAndInitialize must run before them. The upgrade
 * itself runs in an FwUpgradeSwingWorker on the service and device passed in.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceType;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.fwfile.afwfile.AfwFileParser;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.persistence.UserCancelException;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;

import java.awt.Window;
import java.io.File;

/**
 * Initiator for AFW firmware files, which hold images for the hub and for the lock; only the
 * images for the devices that can be reached are offered.
 */
public class AFWFirmwareUpgradeInitiator extends FirmwareUpgradeInitiator<CommunicationService<?>, FwUpgradeSwingWorker> {

    private final FirmwareFileReader firmwareFileReader;
    /**
     * Null until processFwFileAndInitialize has read the file; the upgrade action and the
     * compatibility check both read it.
     */
    private AfwFileParser afwFileParser;

    public AFWFirmwareUpgradeInitiator(CommunicationService<?> communicationService, Device<?> device,
            File firmwareUpgradeFile, FirmwareFileReader firmwareFileReader) {
        super(communicationService, device, firmwareUpgradeFile);
        this.firmwareFileReader = firmwareFileReader;
    }

    @Override
    void processFwFileAndInitialize(UsefulWindowUtils usefulWindowUtils) throws ServiceException, UserCancelException {
        // The window helper is passed to the reader together with the file, and a
        // UserCancelException from it leaves this method unfinished.
        afwFileParser = firmwareFileReader.read(getFirmwareFile(), usefulWindowUtils);
        // If no COMHUB is among the connected devices, its images are removed so they are neither
        // offered nor checked.
        if (!getConnectedDevices().contains(DeviceType.COMHUB)) {
            afwFileParser.removeImagesRelatedToHub();
        }
        // Likewise for the lock: without a connected GLU, its images are dropped.
        if (!getConnectedDevices().contains(DeviceType.GLU)) {
            afwFileParser.removeImagesRelatedToLock();
        }
        // Both values are taken after the filtering, so the base class only sees images for
        // reachable devices.
        setInfoList(afwFileParser.getFwImageInfo());
        setFirmwareUpgradeInfo(afwFileParser.getFirmwareUpgradeInfo());
    }

    @Override
    BaseFirmwareUpgradeAction<FwUpgradeSwingWorker> getFirmwareUpgradeAction(FirmwareUpgradePanel firmwareUpgradePanel) {
        // The action works on the same filtered parser.
        return new BaseFirmwareUpgradeAction.AfwFirmwareUpgradeAction(afwFileParser, firmwareUpgradePanel);
    }

    @Override
    FwUpgradeSwingWorker getFwUpgradeSwingWorker(FirmwareUpgradePanel firmwareUpgradePanel, Window parentWindow) {
        return new FwUpgradeSwingWorker(getCommunicationService(), getDevice(), firmwareUpgradePanel, parentWindow);
    }

    @Override
    boolean isFirmwareFileCompatibleWithDevice() throws ServiceException {
        // Checks the device hierarchy against the MCU identifiers left after filtering, not
        // against every image in the file.
        return FirmwareUpgradeFileValidator.isFirmwareFileCompatibleWithDeviceHierarchy(getDevice(), FileExtension.FIRMWARE,
                afwFileParser.getAllFwMcuIdentifiers());
    }
}
