/*
 * Time-update step of the offline wizard that adds its commands to the wizard instead of sending
 * them itself.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.deviceupdate.DeviceUpdateController;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDayLightSavingDataCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDeviceUtcTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateExtendedDayLightSavingDataCommand;

public class UpdateTimeStep extends DeviceUpdateController {

    public UpdateTimeStep(OfflineWizardPages parent) {
        super(parent);
    }

    @Override
    protected void sendTimeUpdate() {
        // UTC time is always added first; the daylight saving data follows in the older format for
        // devices whose version is legacy and in the extended format for all others.
        getWizard().addCommand(new UpdateDeviceUtcTimeCommand());
        if (getWizard().getDevice().getVersion().isLegacy()) {
            getWizard().addCommand(new UpdateDayLightSavingDataCommand());
        } else {
            getWizard().addCommand(new UpdateExtendedDayLightSavingDataCommand());
        }
    }
}
