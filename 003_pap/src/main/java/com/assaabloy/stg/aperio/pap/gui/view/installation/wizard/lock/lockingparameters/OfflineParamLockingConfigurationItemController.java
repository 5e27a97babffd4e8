/*
 * Builds the device commands for the offline locking page from its data model. A param-locking
 * command is always added. The extended lock-open command is added when the extended time is
 * known; when it is UNKNOWN, that command class is removed from the update instead.
 * getCommandTypes names both command classes handled here.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.lockingparameters;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedLockOpenTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateParamLockingCommand;

import java.util.Arrays;
import java.util.List;

public class OfflineParamLockingConfigurationItemController extends ParamLockingConfigurationItemController<OfflineLockParamPanelDataModel> {

    public OfflineParamLockingConfigurationItemController() {
        // Uses DEFAULT, whose extended time is UNKNOWN.
        super(new OfflineLockParamLockingPanel(), OfflineLockParamPanelDataModel.DEFAULT);
    }

    @Override
    protected void updateCommands(final DeviceUpdate deviceUpdate, final OfflineLockParamPanelDataModel offlineLockParamPanelDataModel) {
        deviceUpdate.addCommand(new UpdateParamLockingCommand(offlineLockParamPanelDataModel.getApCmdParamLocking()));
        // When the time is UNKNOWN, the command class is removed rather than a command being
        // added, so turning the option off queues no extended-time command from this page.
        if (offlineLockParamPanelDataModel.getExtendedLockOpenTime().isUnknown()) {
            deviceUpdate.removeCommand(UpdateExtendedLockOpenTimeCommand.class);
        } else {
            deviceUpdate.addCommand(new UpdateExtendedLockOpenTimeCommand(offlineLockParamPanelDataModel.getExtendedLockOpenTime()));
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Arrays.asList(UpdateParamLockingCommand.class, UpdateExtendedLockOpenTimeCommand.class);
    }

}
