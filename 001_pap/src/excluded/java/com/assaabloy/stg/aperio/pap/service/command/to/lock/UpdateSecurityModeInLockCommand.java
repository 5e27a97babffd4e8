/*
 * Variant of UpdateSecurityModeCommand that passes the security mode to its parent unchanged and
 * changes only applicability.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SecurityMode;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateSecurityModeCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("UpdateSecurityModeInLockCommand")
public class UpdateSecurityModeInLockCommand extends UpdateSecurityModeCommand {

    private static final long serialVersionUID = -4525449192288508035L;

    public UpdateSecurityModeInLockCommand(SecurityMode securityMode) {
        super(securityMode);
    }

    @Override
    public boolean isApplicable(DeviceInfo deviceInfo) {
        // Returns false for every device, so any caller that filters commands by isApplicable
        // skips this one regardless of the lock.
        return false;
    }
}
