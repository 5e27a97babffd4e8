/*
 * Configures the locking-parameters wizard step for a lock without an extended open time. It
 * passes the page's help key, the allowed jammed indication modes and the close alarm timeout from
 * the device's locking parameters into the panel. The device model becomes the base controller's
 * current configuration. On update, only the locking parameters command is added, and any extended
 * open time command already in the device update is removed.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.model.LockParamPanelWithoutExtendedOpenTimeDataModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters.panel.LockParamLockingWithoutExtendedOpenTimePanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedLockOpenTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateParamLockingCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class OfflineParamLockingWithoutExtendedOpenTimeIncludeButtonConfigurationItemController
        extends IncludeButtonConfigurationItemController<LockParamPanelWithoutExtendedOpenTimeDataModel> {

    public OfflineParamLockingWithoutExtendedOpenTimeIncludeButtonConfigurationItemController(
            LockParamPanelWithoutExtendedOpenTimeDataModel configurationInDevice) throws ServiceException {
        // getApCmdParamLocking() is dereferenced here, so a model built with a null locking
        // parameter fails in this constructor.
        super(new LockParamLockingWithoutExtendedOpenTimePanel(HelpIDKey.LOCKING_PARAMETERS_SOAA,
                configurationInDevice.getApCmdJammedIndications(), configurationInDevice.getApCmdParamLocking()
                        .getCloseAlarmTimeout()), Optional.of(configurationInDevice));
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return IncludeButtonWizardPanel.createPanel("wizard.page.param-locking", 5);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, LockParamPanelWithoutExtendedOpenTimeDataModel model) {
        deviceUpdate.addCommand(new UpdateParamLockingCommand(model.getApCmdParamLocking()));
        // Removing, rather than just not adding, matters when the update already holds an extended
        // open time command, for example one added by the extended-time controller. Otherwise it
        // would stay in the update next to this page's locking command.
        deviceUpdate.removeCommand(UpdateExtendedLockOpenTimeCommand.class);
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Lists the same two types as the extended variant, although this controller only ever
        // removes the extended open time command.
        return Arrays.asList(UpdateParamLockingCommand.class, UpdateExtendedLockOpenTimeCommand.class);
    }
}
