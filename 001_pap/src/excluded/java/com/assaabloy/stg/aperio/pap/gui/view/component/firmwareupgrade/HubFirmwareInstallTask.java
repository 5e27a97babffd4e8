/*
 * Background worker that starts an IP ComHub firmware upgrade. setImageInfo must be called before
 * runInBackground, which HubFirmwareStepAction does in runStep. runInBackground passes the stored
 * UpgradeContext, together with the device's IP settings and the connection, to
 * ComHubService.upgradeFirmware.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.service.ComHubService;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.UpgradeContext;

import java.awt.Window;

import org.tinylog.Logger;

class HubFirmwareInstallTask extends UpgradeWorker<ComHubService> {

    private UpgradeContext imageInfo;

    HubFirmwareInstallTask(final ComHubService device, final DeviceInfo deviceInfo,
            final FirmwareUpgradePanel component, final Window dialog) {
        super(device, deviceInfo, component, dialog);
    }

    @Override
    void runInBackground() {
        Logger.info(() -> "Initiating firmware upgrade for " + getDevice());
        // Relies on the device snapshot being an IPComHub; any other device kind fails with a
        // ClassCastException.
        final IpSettings ipSettings = ((IPComHub) getDevice().snapshot());
        getService().upgradeFirmware(ipSettings, getConnection(), imageInfo);
    }

    void setImageInfo(final UpgradeContext imageInfo) {
        this.imageInfo = imageInfo;

    }
}
