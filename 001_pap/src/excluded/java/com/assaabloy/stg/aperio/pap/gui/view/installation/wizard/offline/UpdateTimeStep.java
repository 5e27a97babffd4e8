package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice.UpdateDevicePanel;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDayLightSavingDataCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDeviceUtcTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateExtendedDayLightSavingDataCommand;

/**
 * A panel for updating the Device UTC and day light saving information in the lock.
 */
public class UpdateTimeStep extends UpdateDevicePanel {

    /**
     * Constructs this object.
     * @param wizard the wizard to integrate with.
     */
    public UpdateTimeStep(OfflineWizardSteps wizard) {
        super(wizard);
    }

    /**
     * Queues the UTC time first, then exactly one daylight saving command, chosen by the RF
     * interface version.
     */
    @Override
    protected void updateDeviceTime() {
        getWizard().addCommand(new UpdateDeviceUtcTimeCommand());
        if (getWizard().getDevice().getRfIfcVersion().supportsStandardDaylightSaving()) {
            getWizard().addCommand(new UpdateDayLightSavingDataCommand());
        } else {
            // The extended daylight saving command is used when the standard format is not
            // supported.
            getWizard().addCommand(new UpdateExtendedDayLightSavingDataCommand());
        }
    }
}
