/*
 * Configures the locking-parameters wizard step for an offline lock that has an extended open
 * time. The constructor builds the edit panel from the jammed indication modes held in the device
 * model, and hands that model to the base controller as the device's current configuration.
 * updateCommands turns an edited model into two device commands, and getCommandTypes names the
 * same two command classes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.model.LockParamPanelWithExtendedOpenTimeDataModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.panel.OfflineLockParamLockingWithExtendedOpenTimeAndWithoutCheckBoxPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedLockOpenTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateParamLockingCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class OfflineParamLockingWithExtendedOpenTimeIncludeButtonConfigurationItemController
        extends IncludeButtonConfigurationItemController<LockParamPanelWithExtendedOpenTimeDataModel> {

    public OfflineParamLockingWithExtendedOpenTimeIncludeButtonConfigurationItemController(
            LockParamPanelWithExtendedOpenTimeDataModel configurationInDevice) throws ServiceException {
        // The panel receives only the jammed indication modes the model allows. The model is
        // wrapped with Optional.of, so it must not be null.
        super(new OfflineLockParamLockingWithExtendedOpenTimeAndWithoutCheckBoxPanel(configurationInDevice
                .getApCmdJammedIndications()), Optional.of(configurationInDevice));
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        // Uses the same page key as the variant without extended open time, but passes 6 where
        // that variant passes 5.
        return IncludeButtonWizardPanel.createPanel("wizard.page.param-locking", 6);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, LockParamPanelWithExtendedOpenTimeDataModel model) {
        // Both commands are added on every update, and the extended open time is taken from the
        // model unchanged.
        deviceUpdate.addCommand(new UpdateParamLockingCommand(model.getApCmdParamLocking()));
        deviceUpdate.addCommand(new UpdateExtendedLockOpenTimeCommand(model.getExtendedLockOpenTime()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Arrays.asList(UpdateParamLockingCommand.class, UpdateExtendedLockOpenTimeCommand.class);
    }

}
