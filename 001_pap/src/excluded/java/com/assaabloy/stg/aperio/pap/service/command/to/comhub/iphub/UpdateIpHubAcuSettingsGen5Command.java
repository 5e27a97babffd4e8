package com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub;

import com.assaabloy.stg.aperio.pap.service.operations.RebootConfiguration;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.common.LockTypes;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.AcuIpAddressSettingsModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

/**
 * Same key as the ACU settings command, but writes only the ACU IP address and leaves TLS
 * untouched.
 */
@XStreamAlias( value = "UpdateIpHubAcuSettingsGen5Command" )
public class UpdateIpHubAcuSettingsGen5Command extends UpdateIpHubCommand {
   private static final long serialVersionUID = -5901788765866839812L;
   
   /**
    * The alias pins the serialized field name, so renaming the Java field keeps existing XStream
    * data readable.
    */
   @XStreamAlias( value = "acuSettingsGen5Model" )
   private final AcuIpAddressSettingsModel acuSettingsGen5Model;
   
   public UpdateIpHubAcuSettingsGen5Command( final AcuIpAddressSettingsModel acuSettingsGen5Model ) {
      this.acuSettingsGen5Model = acuSettingsGen5Model;
   }
   
   @Override
   public void configure( final ComHubSession pairingService ) {
      final IpSettings ipSettings = LockTypes.ipSettingsOf( pairingService.getDevice() );
      
      pairingService.setParam( ParamId.APCMD_PARAMID_CONF_ACU_IP_ADDRESS, acuSettingsGen5Model.getAcuIPAddress() );
      ipSettings.setAcuIpAddress( acuSettingsGen5Model.getAcuIPAddress() );
      ipSettings.setRebootPingPolicy( RebootConfiguration.DEFAULT );
   }
   
   @Override
   public String getKey() {
      return "ip.hub.wizard.acu.settings";
   }
   
   @Override
   public List<ValuePairProvider> getSettingsModels() { return Arrays.asList( acuSettingsGen5Model.getAcuIPAddress() ); }
}
