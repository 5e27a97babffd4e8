/*
 * Starts a firmware upgrade on a COM hub controller through UsbComHubService, using parameters
 * that are set beforehand.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import java.awt.Window;

import org.tinylog.Logger;

import com.assaabloy.stg.aperio.pap.domain.lock.Controller;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;
import com.assaabloy.stg.aperio.pap.service.UsbComHubService;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradeParams;

class FirmwareUpgradeTask extends ControllerBase<UsbComHubService> {

    /**
     * Set by FirmwareTransferStep.onRun before each run; startUpgrade passes whatever is set,
     * which is null if setImageInfo was never called.
     */
    private FirmwareUpgradeParams imageInfo;

    FirmwareUpgradeTask(UsbComHubService service, Device device, ImageListView view, Window window) {
        super(service, device, view, window);
    }

    @Override
    void startUpgrade() {
        Logger.info(() -> "Initiating firmware upgrade for " + getDevice());
        // The controller is looked up from the device's controller id, and the upgrade also gets
        // the owning window.
        Controller controller = ComHubUtils.getController(getDevice().getControllerId());
        getService().upgradeFirmware(
                controller,
                getWindow(),
                imageInfo
        );
    }

    void setImageInfo(FirmwareUpgradeParams imageInfo) {
        this.imageInfo = imageInfo;
    }

}
