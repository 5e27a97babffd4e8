/*
 * Include-button variant of the Wiegand keypad item. It is package-private and is built only by
 * PinOverWiegandWizardPanelDescriptor when shouldUseDeviceAware holds for the selected device. It
 * uses the same panel, title key, row count and command type as the common variant. The
 * constructor passes the hub's keypad configuration as its only Optional and can throw
 * ServiceException from the include-button base.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels.ChangeWiegandKeypadPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.ApCmdWiegandKeypad;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateWiegandKeypadCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

class PinOverWiegandIncludeButtonConfigurationItemController extends
        IncludeButtonConfigurationItemController<ApCmdWiegandKeypad> {

    /**
     * Summary panel row count, kept equal to the common variant's value.
     */
    private static final int NUMBER_OF_ROWS = 3;

    PinOverWiegandIncludeButtonConfigurationItemController(ApCmdWiegandKeypad wiegandKeypadInHub) throws ServiceException {
        // The hub's current keypad configuration is the starting value shown in the panel.
        super(new ChangeWiegandKeypadPanel(), Optional.of(wiegandKeypadInHub));
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return IncludeButtonWizardPanel.createPanel("wiegand.keypad.title", NUMBER_OF_ROWS);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdWiegandKeypad apCmdWiegandKeypad) {
        // Queued unconditionally with the chosen keypad configuration.
        deviceUpdate.addCommand(new UpdateWiegandKeypadCommand(apCmdWiegandKeypad));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateWiegandKeypadCommand.class);
    }

}
