package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceChannelMaskCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Used to build and send command to write channel mask to lock.
 */
@XStreamAlias("UpdateDeviceChannelMaskInLockCommand")
public class UpdateDeviceChannelMaskInLockCommand extends UpdateDeviceChannelMaskCommand{


    /**
     *  Used to build and send command to write channel mask to lock.
     */
    public UpdateDeviceChannelMaskInLockCommand(ApCmdChannelMask newChannelMask) {
        // All payload handling and sending is inherited; this subclass only narrows which devices
        // it applies to.
        super(newChannelMask);
    }


    /**
     * Com hubs are not handled by this command, only locks.
     * @param device
     * @return false
     */
    @Override
    public boolean canHandleComHub(Device<?> device) {
        // Always false, so this command is never routed to a com hub even though the parent
        // targets both device types.
        return false;
    }
}
