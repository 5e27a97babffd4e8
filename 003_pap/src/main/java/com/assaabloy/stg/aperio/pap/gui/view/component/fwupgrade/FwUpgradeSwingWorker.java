/*
 * Runs the upgrade of one firmware image in the background through the generic communication
 * service, reporting progress through the listener proxy from the base class. setFirmwareImage has
 * to be called before the task runs.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareImage;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;

import java.awt.Window;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class FwUpgradeSwingWorker extends BaseFwUpgradeSwingWorker<CommunicationService<?>> {

    private static final Log LOGGER = LogFactory.getLog(FwUpgradeSwingWorker.class);
    /**
     * Remains null until setFirmwareImage is called; doInBackground passes it on unchanged, so a
     * worker run without it hands the service a null image.
     */
    private FirmwareImage firmwareImage;

    FwUpgradeSwingWorker(CommunicationService<?> communicationService, Device<?> device, FirmwareUpgradePanel firmwareUpgradePanel, Window parentWindow) {
        super(communicationService, device, firmwareUpgradePanel, parentWindow);
    }

    @Override
    void doInBackground() throws ServiceException {
        LOGGER.debug("Downloading FW image: " + firmwareImage);
        getCommunicationService().upgradeFirmware(getDevice(), firmwareImage, getListenerProxy());
    }

    void setFirmwareImage(FirmwareImage firmwareImage) {
        this.firmwareImage = firmwareImage;
    }
}
