/*
 * Standard channel mask step for a lock: it passes the mask and the lock channel-mask context key
 * to ChannelMaskStepBase, and supplies UpdateDeviceChannelMaskInLockCommand as both the command
 * class and the command built from a mask.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ChannelMaskStepBase;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceChannelMaskCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateDeviceChannelMaskInLockCommand;

class ChannelMaskLockStep extends ChannelMaskStepBase {

    ChannelMaskLockStep(ApCmdChannelMask channelMask) {
        super(channelMask, AppContext.CHANGE_LOCK_CHANNEL_MASK);
    }

    protected UpdateDeviceChannelMaskInLockCommand createLockCommand(ApCmdChannelMask channelMask) {
        return new UpdateDeviceChannelMaskInLockCommand(channelMask);
    }

    @Override
    protected Class<UpdateDeviceChannelMaskInLockCommand> commandClass() {
        return UpdateDeviceChannelMaskInLockCommand.class;
    }

    @Override
    protected UpdateDeviceChannelMaskCommand buildCommand(ApCmdChannelMask channelMask) {
        // Delegating to createLockCommand keeps the built command an instance of the class
        // commandClass returns.
        return createLockCommand(channelMask);
    }
}
