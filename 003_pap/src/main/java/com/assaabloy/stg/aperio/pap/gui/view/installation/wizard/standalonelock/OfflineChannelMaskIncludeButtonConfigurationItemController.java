/*
 * Variant of the lock channel-mask item built on the include-button base class, which the
 * channel-mask panel descriptor picks when its device-aware check holds. It hands the lock's
 * current mask and the lock channel-mask help key to the base, and supplies the lock update
 * command and its class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonChannelMaskIncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateDeviceChannelMaskInLockCommand;

class OfflineChannelMaskIncludeButtonConfigurationItemController extends CommonChannelMaskIncludeButtonConfigurationItemController<UpdateDeviceChannelMaskInLockCommand> {

    /**
     * Declares ServiceException because the base constructor can throw it; the channel-mask panel
     * descriptor that builds this item passes it on.
     */
    OfflineChannelMaskIncludeButtonConfigurationItemController(ApCmdChannelMask channelMaskInLock) throws ServiceException {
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
