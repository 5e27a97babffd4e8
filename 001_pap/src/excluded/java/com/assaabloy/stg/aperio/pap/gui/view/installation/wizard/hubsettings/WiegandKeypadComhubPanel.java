/*
 * Wizard step for a hub's Wiegand keypad setting, chosen by WiegandSettingsPanel when not in
 * device-configuration mode. The hub's current keypad value seeds the step as the last Optional
 * argument. Whatever keypad value the step applies is wrapped in a single
 * UpdateWiegandKeypadCommand.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hubsettings;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hubsettings.eacsettings.WiegandKeypadPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.ApCmdWiegandKeypad;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateWiegandKeypadCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class WiegandKeypadComhubPanel extends OptionalConfigurationStep<ApCmdWiegandKeypad> {

    /**
     * Passed with the title key to KeyTitle; the remote-open steps use 2.
     */
    private static final int step = 3;

    public WiegandKeypadComhubPanel(ApCmdWiegandKeypad keypad) {
        super(new WiegandKeypadPanel(), Optional.empty(), Optional.of(keypad));
    }

    @Override
    protected void applyUpdate(DeviceUpdate deviceUpdate, ApCmdWiegandKeypad wiegandKeypad) {
        // Adds the command on every apply, without comparing against the hub's current keypad
        // value, unlike the remote-open step.
        deviceUpdate.addCommand(new UpdateWiegandKeypadCommand(wiegandKeypad));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateWiegandKeypadCommand.class);
    }

    @Override
    protected KeyTitle createPanel() {
        return KeyTitle.of("wiegand.keypad.title", step);
    }
}
