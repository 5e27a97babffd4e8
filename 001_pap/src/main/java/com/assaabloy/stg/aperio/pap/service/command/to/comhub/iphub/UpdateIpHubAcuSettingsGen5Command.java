/*
 * Sends a new ACU IP address to an IP hub through a ComHubSession and records it on the IPComHub
 * device. executeComHub first casts the session's device to IPComHub. It then sends the address
 * under the legacy parameter id, stores it, and resets the reboot configuration. The title key and
 * the single-entry extended description describe the same value for display.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub;

import com.assaabloy.stg.aperio.pap.service.operations.RebootConfiguration;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.AcuIpAddressSettingsModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

@XStreamAlias( value = "UpdateIpHubAcuSettingsGen5Command" )
public class UpdateIpHubAcuSettingsGen5Command extends UpdateIpHubCommand {
   private static final long serialVersionUID = -5901788765866839812L;
   
   /**
    * The explicit alias fixes the XML element name, so it stays stable if the Java field is
    * renamed.
    */
   @XStreamAlias( value = "acuSettingsGen5Model" )
   private final AcuIpAddressSettingsModel acuSettingsGen5Model;
   
   public UpdateIpHubAcuSettingsGen5Command( final AcuIpAddressSettingsModel acuSettingsGen5Model ) {
      this.acuSettingsGen5Model = acuSettingsGen5Model;
   }
   
   @Override
   public void executeComHub( final ComHubSession pairingService ) throws ServiceException {
      final IPComHub ipSettings = DeviceHelper.castToIPComHub( pairingService.getDevice() );
      
      // If send throws a ServiceException, the device object keeps its old ACU address and reboot
      // configuration.
      pairingService.send( LegacyParamId.APCMD_PARAMID_CONF_ACU_IP_ADDRESS, acuSettingsGen5Model.getAcuIPAddress() );
      ipSettings.setAcuIPAddress( acuSettingsGen5Model.getAcuIPAddress() );
      ipSettings.setRebootConfiguration( RebootConfiguration.DEFAULT );
   }
   
   @Override
   public String getTitleTranslationKey() {
      return "ip.hub.wizard.acu.settings";
   }
   
   @Override
   public List<ValuePairProvider> getExtendedDescription() { return Arrays.<ValuePairProvider>asList( acuSettingsGen5Model.getAcuIPAddress() ); }
}
