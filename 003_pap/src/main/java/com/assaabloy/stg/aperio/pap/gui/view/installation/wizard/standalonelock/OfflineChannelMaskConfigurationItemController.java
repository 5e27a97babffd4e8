/*
 * Adapts the shared channel-mask configuration item to a stand-alone lock. The constructor passes
 * the lock's current mask and the lock channel-mask help key up to the base class. The two
 * overrides tell the base how to wrap a chosen mask in a lock update command and which command
 * class that is.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonChannelMaskConfigurationItemController;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateDeviceChannelMaskInLockCommand;

class OfflineChannelMaskConfigurationItemController extends CommonChannelMaskConfigurationItemController<UpdateDeviceChannelMaskInLockCommand> {

    OfflineChannelMaskConfigurationItemController(ApCmdChannelMask channelMaskInLock) {
        super(channelMaskInLock, HelpIDKey.CHANGE_LOCK_CHANNEL_MASK);
    }

    @Override
    protected UpdateDeviceChannelMaskInLockCommand createUpdateCommand(ApCmdChannelMask newChannelMask) {
        return new UpdateDeviceChannelMaskInLockCommand(newChannelMask);
    }

    @Override
    protected Class<UpdateDeviceChannelMaskInLockCommand> getUpdateCommandType() {
        return UpdateDeviceChannelMaskInLockCommand.class;
    }
}
