/*
 * Adds the battery power alarm setting to the common, remove-changes flavour of the lock wizard.
 * It pairs a ChangeBatteryPowerAlarmPanel with ApCmdPowerAlarm.DEFAULT as the starting model, and
 * it converts a chosen value into one UpdateBatteryPowerAlarmCommand for a DeviceUpdate.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.controller;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel.ChangeBatteryPowerAlarmPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateBatteryPowerAlarmCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class BatteryPowerAlarmConfigurationItemController extends CommonConfigurationItemController<ApCmdPowerAlarm> {

    public BatteryPowerAlarmConfigurationItemController(HelpIDKey helpIDKey) {
        // No value is read from a lock here, so the model always starts at the DEFAULT constant,
        // and the third argument is left empty.
        super(new ChangeBatteryPowerAlarmPanel(helpIDKey), Optional.of(ApCmdPowerAlarm.DEFAULT), Optional.empty());
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        // Uses the same summary key as the include-button variant, so both flavours share one
        // title.
        return RemoveChangesWizardPanel.createPanel("battery-power-alarm");
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdPowerAlarm apCmdPowerAlarm) {
        // One command per call, matching the single class returned by getCommandTypes.
        deviceUpdate.addCommand(new UpdateBatteryPowerAlarmCommand(apCmdPowerAlarm));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateBatteryPowerAlarmCommand.class);
    }
}
