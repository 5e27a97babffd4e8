/*
 * Include-button variant of the online channel mask item: it uses the RADIO_CHANNELS help key,
 * builds UpdateDeviceChannelMaskCommand from a new mask and reports that same class as its command
 * type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceChannelMaskCommand;

class OnlineChannelMaskIncludeButtonConfigurationItemController
        extends CommonChannelMaskIncludeButtonConfigurationItemController<UpdateDeviceChannelMaskCommand> {

    /**
     * Declares ServiceException because the base constructor it calls can throw it.
     */
    OnlineChannelMaskIncludeButtonConfigurationItemController(ApCmdChannelMask channelMaskInDevice)
            throws ServiceException {
        super(channelMaskInDevice, HelpIDKey.RADIO_CHANNELS);
    }

    @Override
    protected UpdateDeviceChannelMaskCommand createUpdateCommand(ApCmdChannelMask newChannelMask) {
        return new UpdateDeviceChannelMaskCommand(newChannelMask);
    }

    @Override
    protected Class<UpdateDeviceChannelMaskCommand> getUpdateCommandType() {
        return UpdateDeviceChannelMaskCommand.class;
    }

}
