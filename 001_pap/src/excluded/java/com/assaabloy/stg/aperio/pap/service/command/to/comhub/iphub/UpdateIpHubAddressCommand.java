/*
 * Writes a new IP address to an IP hub and stores it on the device's IpSettings. The address can
 * be given as a ready ApCmdIpAddress or as separate ApCmdU8 values, and both forms end in the same
 * field. configure sends the address, copies it locally and then resets the reboot ping policy.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub;

import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.common.LockTypes;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.operation.RebootPingPolicy;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias( value = "UpdateIpHubAddressCommand" )
public class UpdateIpHubAddressCommand extends UpdateIpHubCommand {
   private static final long serialVersionUID = -5246677315338699280L;
   
   private final ApCmdIpAddress ipAddress;
   
   /**
    * The varargs array is cloned, so later writes to the caller's array do not reach the array
    * given to ApCmdIpAddress. The ApCmdU8 elements themselves are shared.
    */
   public UpdateIpHubAddressCommand( final ApCmdU8... ipAddress ) {
      this( new ApCmdIpAddress( ipAddress.clone() ) );
   }
   
   public UpdateIpHubAddressCommand( final ApCmdIpAddress ipAddress ) {
      this.ipAddress = ipAddress;
   }
   
   @Override
   public void configure( final PairingService pairingService ) {
      final IpSettings ipSettings = LockTypes.ipSettingsOf( pairingService.getDevice() );
      
      // Sent before the local copy is updated, so a throwing setParam leaves IpSettings unchanged.
      pairingService.setParam( ParamId.APCMD_PARAMID_CONF_IP_ADDRESS, ipAddress );
      ipSettings.setIpAddress( ipAddress );
      ipSettings.setRebootPingPolicy( RebootPingPolicy.DEFAULT );
   }
   
   @Override
   public String getKey() {
      return "command.ip.hub.ip.address";
   }
}
