/*
 * Sends a new network mask and default gateway to an IP hub and records both on the device's
 * IpSettings. configure takes each value from the wizard model, writes it as a device parameter
 * through the pairing service, and then stores the same value locally. It then resets the reboot
 * ping policy. getSettingsModels returns the same two values in the order they are sent, and the
 * inherited accepts restricts the command to IP hubs.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub;

import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.LockTypes;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.NetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.operation.RebootPingPolicy;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

@XStreamAlias( value = "UpdateIPHubNetworkSettings" )
public class UpdateIPHubNetworkSettingsCommand extends UpdateIpHubCommand {
   private static final long serialVersionUID = -3837613646457788174L;
   
   private final NetworkSettingsModel networkSettingsModel;
   
   public UpdateIPHubNetworkSettingsCommand( final NetworkSettingsModel networkSettingsModel ) {
      this.networkSettingsModel = networkSettingsModel;
   }
   
   @Override
   public void configure( final PairingService pairingService ) {
      final IpSettings ipSettings = LockTypes.ipSettingsOf( pairingService.getDevice() );
      
      // Each value goes to the device before the local copy changes, so if setParam throws, the
      // matching IpSettings field keeps its old value.
      pairingService.setParam( ParamId.APCMD_PARAMID_CONF_NET_MASK, networkSettingsModel.getNetworkMask() );
      ipSettings.setNetworkMask( networkSettingsModel.getNetworkMask() );
      
      pairingService.setParam( ParamId.APCMD_PARAMID_CONF_DEFAULT_GATEWAY, networkSettingsModel.getDefaultGateway() );
      ipSettings.setDefaultGateway( networkSettingsModel.getDefaultGateway() );
      // Reset only after both values have been sent and stored.
      ipSettings.setRebootPingPolicy( RebootPingPolicy.DEFAULT );
   }
   
   @Override
   public String getKey() {
      return "ip.hub.wizard.network.settings";
   }
   
   @Override
   public List<MessageGroup> getSettingsModels() {
      return Arrays.asList( networkSettingsModel.getNetworkMask(),
                            networkSettingsModel.getDefaultGateway() );
   }
}
