/*
 * Base for IP hub commands: a device is accepted when it, or for a paired device its connection
 * device, is an IP hub.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;

abstract class UpdateIpHubCommand extends AbstractComHubCommand {

    @Override
    public boolean canHandleComHub(Device<?> device) {
        Device<?> connectionDevice = device.isPaired() ? device.getConnectionDevice() : device;
        return DeviceHelper.isIPHub(connectionDevice);
    }
}
