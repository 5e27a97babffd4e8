/*
 * Configuration-item controller for locking parameters, seeded from the configuration read from
 * the device and built on the include-button wizard base. The panel offers only the jammed
 * indications stored in that model, so a lock without buzzer support keeps its narrowed list. The
 * device configuration is also passed as the initial value. A chosen model becomes one
 * UpdateParamLockingCommand.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateParamLockingCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class OnlineParamLockingIncludeButtonConfigurationItemController
        extends IncludeButtonConfigurationItemController<OnlineLockParamPanelDataModel> {

    public OnlineParamLockingIncludeButtonConfigurationItemController(OnlineLockParamPanelDataModel configurationInDevice) throws ServiceException {
        // getApCmdJammedIndications returns a copy, so the panel cannot alter the array held by
        // configurationInDevice.
        super(new OnlineLockParamLockingPanel(configurationInDevice.getApCmdJammedIndications(),
                configurationInDevice.getApCmdParamLocking().getCloseAlarmTimeout()),
                Optional.of(configurationInDevice));
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return IncludeButtonWizardPanel.createPanel("wizard.page.param-locking", 5);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, OnlineLockParamPanelDataModel model) {
        deviceUpdate.addCommand(new UpdateParamLockingCommand(model.getApCmdParamLocking()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Names the one command type that updateCommands adds.
        return Collections.singletonList(UpdateParamLockingCommand.class);
    }

}
