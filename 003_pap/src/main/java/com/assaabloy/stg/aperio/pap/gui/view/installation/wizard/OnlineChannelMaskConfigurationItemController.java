/*
 * Channel mask item for online devices. It gives the base class the RADIO_CHANNELS help key and
 * UpdateDeviceChannelMaskCommand, both as the command built from a new mask and as the command
 * type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceChannelMaskCommand;

public class OnlineChannelMaskConfigurationItemController
        extends CommonChannelMaskConfigurationItemController<UpdateDeviceChannelMaskCommand> {

    public OnlineChannelMaskConfigurationItemController(ApCmdChannelMask channelMaskInLock) {
        super(channelMaskInLock, HelpIDKey.RADIO_CHANNELS);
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
