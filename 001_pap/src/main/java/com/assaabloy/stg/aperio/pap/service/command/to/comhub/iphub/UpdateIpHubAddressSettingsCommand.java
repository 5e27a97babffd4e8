/*
 * Sends the DHCP enable flag and the IP address to an IP hub and records both on the IPComHub
 * device. Like the address-only command, it accepts the address either as an ApCmdIpAddress or as
 * ApCmdU8 values, and the varargs form delegates to the other constructor. executeComHub sends and
 * stores the DHCP flag first, then the address, and resets the reboot configuration last. No
 * extended description is overridden here.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub;

import com.assaabloy.stg.aperio.pap.service.operations.RebootConfiguration;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdEnableDhcp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias( value = "UpdateIpHubAddressSettingsCommand" )
public class UpdateIpHubAddressSettingsCommand extends UpdateIpHubCommand {
   private static final long serialVersionUID = -5246677315338699280L;
   
   @XStreamAlias( value = "apCmdEnableDhcp" )
   private final ApCmdEnableDhcp apCmdEnableDhcp;
   
   @XStreamAlias( value = "ipAddress" )
   private final ApCmdIpAddress ipAddress;
   
   /**
    * The array is cloned before it is wrapped, so the caller can reuse its array without changing
    * this command's address.
    */
   public UpdateIpHubAddressSettingsCommand( final ApCmdEnableDhcp apCmdEnableDhcp, final ApCmdU8... ipAddress ) {
      this( apCmdEnableDhcp, new ApCmdIpAddress( ipAddress.clone() ) );
   }
   
   public UpdateIpHubAddressSettingsCommand( final ApCmdEnableDhcp apCmdEnableDhcp, final ApCmdIpAddress ipAddress ) {
      this.ipAddress = ipAddress;
      this.apCmdEnableDhcp = apCmdEnableDhcp;
   }
   
   @Override
   public void executeComHub(final ComHubSession pairingService) throws ServiceException {
      final IPComHub ipSettings = DeviceHelper.castToIPComHub( pairingService.getDevice() );
      
      // The DHCP flag goes out before the address. If it fails, the address is neither sent nor
      // stored.
      pairingService.send( LegacyParamId.APCMD_PARAMID_CONF_DHCP_ENABLE, apCmdEnableDhcp );
      ipSettings.setEnableDhcp( apCmdEnableDhcp );
      pairingService.send( LegacyParamId.APCMD_PARAMID_CONF_IP_ADDRESS, ipAddress );
      ipSettings.setIpAddress( ipAddress );
      // Reached only after both sends succeed.
      ipSettings.setRebootConfiguration( RebootConfiguration.DEFAULT );
   }
   
   @Override
   public String getTitleTranslationKey() {
      return "command.ip.hub.ip.address.settings";
   }
}
