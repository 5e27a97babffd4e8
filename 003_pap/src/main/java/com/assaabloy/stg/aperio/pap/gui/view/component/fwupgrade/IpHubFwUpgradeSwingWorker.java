/*
 * Upgrades an IP hub in the background. It casts the device's connection device to IPComHub and
 * hands that hub, the listener proxy and the firmware file to the USB radio service.
 * setFirmwareFile must be called before the task runs.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;

import java.awt.Window;
import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class IpHubFwUpgradeSwingWorker extends BaseFwUpgradeSwingWorker<UsbRadioCommunicationService> {
    private static final Log LOGGER = LogFactory.getLog(IpHubFwUpgradeSwingWorker.class);
    private File firmwareFile;

    IpHubFwUpgradeSwingWorker(UsbRadioCommunicationService usbRadioCommunicationService, Device<?> device, FirmwareUpgradePanel firmwareUpgradePanel, Window parentWindow) {
        super(usbRadioCommunicationService, device, firmwareUpgradePanel, parentWindow);
    }

    @Override
    void doInBackground() throws ServiceException {
        // The guard skips building the log string when info logging is off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Initiating firmware upgrade for " + getDevice());
        }
        // The hub is the device's connection device, not the device itself; DeviceHelper performs
        // the cast.
        IPComHub ipComHub = DeviceHelper.castToIPComHub(getDevice().getConnectionDevice());

        getCommunicationService().upgradeFirmwareForIpHub(ipComHub, getListenerProxy(), firmwareFile);

    }

    void setFirmwareFile(File firmwareFile) {
        this.firmwareFile = firmwareFile;
    }
}
