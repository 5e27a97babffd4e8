/*
 * Applies TLS settings to an IP hub. The constructor copies the enable flag, minimum version and
 * cipher list out of a TlsSettingsModel. executeComHub always sends and stores the enable flag.
 * The other two values are sent and stored only when the flag is on, and the reboot configuration
 * is reset last. getExtendedDescription follows the same rule, so the displayed summary matches
 * what was sent.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.operations.RebootConfiguration;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.TlsSettingsModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsCipherList;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.TlsMinVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@XStreamAlias( value = "UpdateTlsSettingsCommand" )
public class UpdateTlsSettingsCommand extends UpdateIpHubCommand {
   private static final long serialVersionUID = -9018757181267803021L;
   
   @XStreamAlias( value = "apCmdTlsEnable" )
   private final ApCmdTlsEnable apCmdTlsEnable;
   @XStreamAlias( value = "apCmdTlsMinVersion" )
   private final TlsMinVersion apCmdTlsMinVersion;
   
   @XStreamAlias( value = "apCmdTlsCipherList" )
   private final ApCmdTlsCipherList apCmdTlsCipherList;
   
   /**
    * All three values are read at construction, so later edits to the model do not change what
    * this command sends.
    */
   public UpdateTlsSettingsCommand( final TlsSettingsModel tlsSettingsModel ) {
      apCmdTlsEnable = tlsSettingsModel.getEnableTls();
      apCmdTlsMinVersion = tlsSettingsModel.getTlsOption();
      apCmdTlsCipherList = tlsSettingsModel.getCipherList();
   }
   
   @Override
   public void executeComHub(final ComHubSession pairingService) throws ServiceException {
      final IPComHub ipSettings = DeviceHelper.castToIPComHub( pairingService.getDevice() );
      
      pairingService.send( LegacyParamId.APCMD_PARAMID_CONF_TLS_ENABLE, apCmdTlsEnable );
      ipSettings.setEnableTls( apCmdTlsEnable );
   
      // With TLS off, the stored version and cipher list parameters are left as they were, and
      // nothing is sent for them.
      if ( apCmdTlsEnable.isTlsEnabled().isTrue() ) {
         pairingService.send( LegacyParamId.APCMD_PARAMID_CONF_TLS_MIN_VERSION, apCmdTlsMinVersion );
         ipSettings.addParameter( LegacyParamId.APCMD_PARAMID_CONF_TLS_MIN_VERSION, apCmdTlsMinVersion );
         
         // The device receives only the cipher suites from the list, while the whole
         // ApCmdTlsCipherList object is stored on IPComHub. That keeps the stored object the same
         // as the one shown in getExtendedDescription.
         pairingService.send( LegacyParamId.APCMD_PARAMID_CONF_TLS_CIPHER_LIST, apCmdTlsCipherList.getTlsCipherSuites() );
         ipSettings.addParameter( LegacyParamId.APCMD_PARAMID_CONF_TLS_CIPHER_LIST, apCmdTlsCipherList );
      }
      
      // Runs whether TLS is on or off.
      ipSettings.setRebootConfiguration( RebootConfiguration.DEFAULT );
   }
   
   @Override
   public String getTitleTranslationKey() {
      return "wizard.page.ip.hub.tls.settings";
   }
   
   @Override
   public List<ValuePairProvider> getExtendedDescription() {
      // Mirrors executeComHub: the version and cipher list groups are listed only when TLS is enabled,
      // otherwise only the enable flag.
      if ( apCmdTlsEnable.isTlsEnabled().isTrue() ) {
         return Arrays.asList( apCmdTlsEnable, apCmdTlsMinVersion, apCmdTlsCipherList );
      }
      return Collections.singletonList( apCmdTlsEnable );
   }
}
