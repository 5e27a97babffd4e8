/*
 * Variant of UpdateSecurityModeCommand for locks that passes the security mode payload to its
 * parent unchanged.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateSecurityModeCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("UpdateSecurityModeInLockCommand")
public class UpdateSecurityModeInLockCommand extends UpdateSecurityModeCommand {

    public UpdateSecurityModeInLockCommand(final ApCmdSecurityMode apCmdSecurityMode) {
        super(apCmdSecurityMode);
    }

    @Override
    public boolean canHandleComHub(Device<?> device) {
        // Returns false for every device passed in, so this variant never reports that it can
        // handle a ComHub.
        return false;
    }
}
