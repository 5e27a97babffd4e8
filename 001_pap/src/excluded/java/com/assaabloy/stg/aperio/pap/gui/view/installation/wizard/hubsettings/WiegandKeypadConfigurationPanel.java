/*
 * Counterpart of WiegandKeypadComhubPanel built on DeviceConfigurationPanel, chosen by
 * WiegandSettingsPanel in device-configuration mode. It takes the hub's keypad value as its
 * initial state and shows an IncludeOptionPanel header. Each apply adds one
 * UpdateWiegandKeypadCommand with the edited value.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hubsettings;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hubsettings.eacsettings.WiegandKeypadPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.ApCmdWiegandKeypad;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateWiegandKeypadCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

class WiegandKeypadConfigurationPanel extends DeviceConfigurationPanel<ApCmdWiegandKeypad> {

    private static final int step = 3;

    WiegandKeypadConfigurationPanel(ApCmdWiegandKeypad wiegandKeypad) {
        // The keypad value from the hub becomes the initial state; this base class takes no second
        // Optional.
        super(new WiegandKeypadPanel(), Optional.of(wiegandKeypad));
    }

    @Override
    protected IncludeOptionPanel createPanel() {
        return IncludeOptionPanel.of("wiegand.keypad.title", step);
    }

    @Override
    protected void applyUpdate(DeviceUpdate deviceUpdate, ApCmdWiegandKeypad wiegandKeypad) {
        // Any value reaching here is sent, with no check against what the hub already has.
        deviceUpdate.addCommand(new UpdateWiegandKeypadCommand(wiegandKeypad));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // A single managed command type, matching the one applyUpdate adds.
        return Collections.singletonList(UpdateWiegandKeypadCommand.class);
    }
}
