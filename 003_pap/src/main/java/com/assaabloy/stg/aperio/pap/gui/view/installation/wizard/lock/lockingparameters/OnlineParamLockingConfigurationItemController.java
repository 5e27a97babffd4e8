/*
 * Configuration-item controller for an online lock's locking parameters, starting from
 * OnlineLockParamPanelDataModel.DEFAULT. Its panel offers every user-configurable jammed
 * indication. A chosen model is turned into one UpdateParamLockingCommand on the device update.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateParamLockingCommand;

import java.util.Collections;
import java.util.List;

public class OnlineParamLockingConfigurationItemController
        extends ParamLockingConfigurationItemController<OnlineLockParamPanelDataModel> {

    public OnlineParamLockingConfigurationItemController() {
        // The panel's close alarm timeout comes from the same default model that is handed to the
        // superclass as the default configuration.
        super(new OnlineLockParamLockingPanel(ApCmdJammedInd.getAllUserConfigurableIndicationModes(),
                        OnlineLockParamPanelDataModel.DEFAULT.getApCmdParamLocking().getCloseAlarmTimeout()),
                OnlineLockParamPanelDataModel.DEFAULT);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, OnlineLockParamPanelDataModel model) {
        deviceUpdate.addCommand(new UpdateParamLockingCommand(model.getApCmdParamLocking()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Lists the single command type that updateCommands adds; keep the two in step.
        return Collections.singletonList(UpdateParamLockingCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        // Overrides the base summary page, which passes only the page key, by adding the argument
        // 5.
        return RemoveChangesWizardPanel.createPanel("wizard.page.param-locking", 5);
    }

}
