/*
 * Pushes the ACU IP address and the TLS enable flag to an IP hub and keeps the device's IpSettings
 * in step. configure handles each value by sending it with setParam and then copying it into
 * IpSettings. After both values it sets the reboot ping policy back to DEFAULT. getSettingsModels
 * lists the same two values in the same order.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub;

import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.LockTypes;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.ACUSettingsModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.operation.RebootPingPolicy;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

@XStreamAlias( value = "UpdateIpHubAcuSettings" )
public class UpdateIpHubAcuSettingsCommand extends UpdateIpHubCommand {
   private static final long serialVersionUID = -2204249333810964572L;
   
   private final ACUSettingsModel acuSettingsModel;
   
   public UpdateIpHubAcuSettingsCommand( final ACUSettingsModel acuSettingsModel ) {
      this.acuSettingsModel = acuSettingsModel;
   }
   
   @Override
   public void configure( final PairingService pairingService ) {
      final IpSettings ipSettings = LockTypes.ipSettingsOf( pairingService.getDevice() );
      
      pairingService.setParam( ParamId.APCMD_PARAMID_CONF_ACU_IP_ADDRESS, acuSettingsModel.getAcuIPAddress() );
      ipSettings.setAcuIpAddress( acuSettingsModel.getAcuIPAddress() );
      
      // Sent after the ACU address. If the address write throws, neither the TLS flag nor its
      // local copy is touched.
      pairingService.setParam( ParamId.APCMD_PARAMID_CONF_TLS_ENABLE, acuSettingsModel.getEnableTls() );
      ipSettings.setTlsEnable( acuSettingsModel.getEnableTls() );
      ipSettings.setRebootPingPolicy( RebootPingPolicy.DEFAULT );
   }
   
   @Override
   public String getKey() {
      return "ip.hub.wizard.acu.settings";
   }
   
   @Override
   public List<MessageGroup> getSettingsModels() { return Arrays.asList( acuSettingsModel.getAcuIPAddress(), acuSettingsModel.getEnableTls() ); }
}
