/*
 * Alternate-mode channel mask step for a lock: it hands the mask and the lock channel-mask context
 * key to ChannelMaskStepAltBase and supplies UpdateDeviceChannelMaskInLockCommand both as the
 * command class and as the command built from a mask.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ChannelMaskStepAltBase;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceChannelMaskCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateDeviceChannelMaskInLockCommand;

class ChannelMaskLockAltStep extends ChannelMaskStepAltBase {

    ChannelMaskLockAltStep(ApCmdChannelMask channelMask) {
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
        // Routing through createLockCommand keeps the built command of the same class that
        // commandClass reports.
        return createLockCommand(channelMask);
    }
}
