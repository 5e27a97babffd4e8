/*
 * Common-base wizard item for a hub's Wiegand keypad (PIN over Wiegand) settings. It is seeded
 * with the keypad configuration read from the hub, and each call to updateCommands queues one
 * UpdateWiegandKeypadCommand carrying the chosen configuration.
 * PinOverWiegandWizardPanelDescriptor picks this class when the device-aware include-button
 * variant is not wanted.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.ChangeWiegandKeypadPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.ApCmdWiegandKeypad;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateWiegandKeypadCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class PinOverWiegandConfigurationItemController extends
        CommonConfigurationItemController<ApCmdWiegandKeypad> {

    /**
     * Row count handed to the summary panel. It is the same value as in the include-button
     * variant.
     */
    private static final int NUMBER_OF_ROWS = 3;

    public PinOverWiegandConfigurationItemController(ApCmdWiegandKeypad wiegandKeypadInHub) {
        // The hub's current keypad configuration goes in the second Optional as the panel's
        // starting value.
        super(new ChangeWiegandKeypadPanel(), Optional.empty(), Optional.of(wiegandKeypadInHub));
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdWiegandKeypad apCmdWiegandKeypad) {
        // Queued on every call, with no check against the hub's current keypad settings.
        deviceUpdate.addCommand(new UpdateWiegandKeypadCommand(apCmdWiegandKeypad));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateWiegandKeypadCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        return RemoveChangesWizardPanel.createPanel("wiegand.keypad.title", NUMBER_OF_ROWS);
    }
}
