/*
 * Base class for the IP hub update commands that accepts a device only when it is an IP hub. When
 * the device has a pending update, the check runs on its snapshot instead of the live info.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub;

import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.common.LockTypes;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;

public abstract class UpdateIpHubCommand extends AbstractComHubCommand {
   
   @Override
   public boolean accepts( final DeviceInfo deviceInfo ) {
      return LockTypes.isIpHub( deviceInfo.hasPendingUpdate() ? deviceInfo.snapshot() : deviceInfo );
   }
}
