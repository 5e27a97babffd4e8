/*
 * A modal dialog for editing an IP hub's address. An IpAddressPanel is built for the given
 * firmware version and filled from the current settings. A key listener on the address field keeps
 * OK enabled only while the typed address is valid. On save, the panel builds an update command,
 * which is passed to the onCommandReady hook.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.changeipaddress;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.gui.view.BaseDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubCommand;

import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class ChangeIpAddressDialog extends BaseDialog {

   private final IpAddressPanel ipAddressPanel;

   private final ApCmdRfIfcVersion firmwareVersion;

   /**
    * The panel must be loaded before updateIpFields runs, so that the OK state reflects the loaded
    * address rather than an empty field.
    */
   public ChangeIpAddressDialog(Window window, IpSettings ipSettings, ApCmdRfIfcVersion firmwareVersion) {
      super(window, HelpIDKey.CHANGE_IP_ADDRESS);

      this.firmwareVersion = firmwareVersion;
      ipAddressPanel = new IpAddressPanel(this.firmwareVersion);

      ipAddressPanel.load(ipSettings);
      ipAddressPanel.addIpAddressKeyListener(new KeyAdapter() {
         @Override
         public void keyReleased(KeyEvent arg) {
            updateIpFields();
         }
      });

      // This sets the initial OK state, because the key listener only fires after the user types.
      updateIpFields();

      String title = ResourceBundlePAP.TRANSLATOR.translate("ip.hub.configure.ip.address.panel.title");
      String description = ResourceBundlePAP.TRANSLATOR.translate("ip.hub.configure.ip.address.panel.description");
      setContent(ipAddressPanel, title, description);
   }

   private void updateIpFields() {
      setOkEnabled(ipAddressPanel.isIpAddressValid());
   }

   /**
    * This always returns true once the command is built and handed off; any validation happens
    * through the OK enablement.
    */
   @Override
   protected boolean save() {
      UpdateIpHubCommand command = ipAddressPanel.createCommand();
      onCommandReady(command);
      return true;
   }

   /**
    * This does nothing here, so a plain instance builds the command and discards it; subclasses
    * override it to send or queue the command.
    */
   protected void onCommandReady(UpdateIpHubCommand command) {
      // Subclasses handle the created command
   }

}
