/*
 * Queues the time commands for an offline lock at the wizard's update step. A UTC time command is
 * always queued first, followed by exactly one daylight-saving command whose kind depends on the
 * device's getRfifVersion.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice.UpdateDeviceWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDayLightSavingDataCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDeviceUtcTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateExtendedDayLightSavingDataCommand;

public class UtcTimeUpdateDeviceWizardPanelDescriptor extends UpdateDeviceWizardPanelDescriptor {

    public UtcTimeUpdateDeviceWizardPanelDescriptor(OfflineConfigurationWizardController controller) {
        super(controller);
    }

    @Override
    protected void addPanelCommands() {
        getController().addUpdateCommand(new UpdateDeviceUtcTimeCommand());
        // Versions before V3 get the plain daylight-saving command and V3 or newer get the
        // extended one, never both.
        if(getController().getDevice().getRfifVersion().isOlderThanV3())
            getController().addUpdateCommand(new UpdateDayLightSavingDataCommand());
        else
            getController().addUpdateCommand(new  UpdateExtendedDayLightSavingDataCommand());
    }

}
