/*
 * Subclass of UpdateDeviceChannelMaskCommand that keeps the parent's handling of the channel mask.
 * It overrides isApplicableTo to answer false for every device, including null.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceChannelMaskCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Channel mask update that is never applicable to a device.
 */
@XStreamAlias("UpdateDeviceChannelMaskInLockCommand")
public class UpdateDeviceChannelMaskInLockCommand extends UpdateDeviceChannelMaskCommand {

    private static final long serialVersionUID = 4721306675540501660L;

    public UpdateDeviceChannelMaskInLockCommand(ApCmdChannelMask mask) {
        // The mask is handed directly to the parent constructor.
        super(mask);
    }

    @Override
    public boolean isApplicableTo(Device device) {
        return false;
    }
}
