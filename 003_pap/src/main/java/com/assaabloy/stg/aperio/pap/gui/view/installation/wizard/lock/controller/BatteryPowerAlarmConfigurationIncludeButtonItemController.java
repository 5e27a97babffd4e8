/*
 * Adds the battery power alarm setting to the include-button flavour of the lock wizard. The
 * constructor gives the base controller a ChangeBatteryPowerAlarmPanel and the caller's optional
 * ApCmdPowerAlarm. The three overrides then supply the summary panel, turn a chosen alarm value
 * into a device command, and name the command class that step produces.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel.ChangeBatteryPowerAlarmPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateBatteryPowerAlarmCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class BatteryPowerAlarmConfigurationIncludeButtonItemController extends IncludeButtonConfigurationItemController<ApCmdPowerAlarm> {

    public BatteryPowerAlarmConfigurationIncludeButtonItemController(Optional<ApCmdPowerAlarm> apCmdPowerAlarm, HelpIDKey helpIDKey)
        throws ServiceException {

        // The panel is built inside the super call with the help key, and the Optional is passed
        // through as given, empty or not; a ServiceException from the base constructor reaches the
        // caller.
        super(new ChangeBatteryPowerAlarmPanel(helpIDKey), apCmdPowerAlarm);
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return IncludeButtonWizardPanel.createPanel("battery-power-alarm");
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdPowerAlarm apCmdPowerAlarm) {
        // Adds exactly one command per call, so getCommandTypes below must keep naming the same
        // class; change both together.
        deviceUpdate.addCommand(new UpdateBatteryPowerAlarmCommand(apCmdPowerAlarm));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // A singleton list is immutable, so callers cannot add to it.
        return Collections.singletonList(UpdateBatteryPowerAlarmCommand.class);
    }
}
