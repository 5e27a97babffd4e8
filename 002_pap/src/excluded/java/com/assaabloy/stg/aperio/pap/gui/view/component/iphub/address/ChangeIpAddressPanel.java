/*
 * Dialog that edits a communication hub's IP settings: it fills an IpAddressFieldsPanel from the
 * hub, keeps Save enabled only while the IP address check passes, and on save builds an update
 * command and hands it to onIpHubUpdate. That hook does nothing here, so save returns true without
 * passing the command anywhere unless a subclass overrides it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.iphub.address;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.lock.Controller;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.ConfigurationDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubCommand;

import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class ChangeIpAddressPanel extends ConfigurationDialog {
  private final IpAddressFieldsPanel ipAddressPanel;
  private final ApCmdRfIfcVersion firmwareVersion;

  public ChangeIpAddressPanel(final Window parent, final Controller communicationHub, final ApCmdRfIfcVersion fwVersion) {
    super(parent, AppContext.CHANGE_IP_ADDRESS);
    this.firmwareVersion = fwVersion;
    this.ipAddressPanel = new IpAddressFieldsPanel(fwVersion);
    this.ipAddressPanel.populate(communicationHub);
    // Rechecks after every key release in the IP field, so Save follows the text as it is typed.
    this.ipAddressPanel.addAddressKeyListener(new KeyAdapter() {
      @Override
      public void keyReleased(final KeyEvent e) {
        updateSaveState();
      }
    });
    // Runs once up front so Save reflects the populated address before any key is pressed.
    updateSaveState();
    addPanel(ipAddressPanel, ResourceBundlePAP.TRANSLATOR.translate("ip.hub.configure.ip.address.panel.title"), ResourceBundlePAP.TRANSLATOR.translate("ip.hub.configure.ip.address.panel.description"));
  }

  private void updateSaveState() {
    // Save is enabled exactly when the IP field's check passes.
    setSaveEnabled(this.ipAddressPanel.isAddressValid());
  }

  @Override
  protected boolean save() {
    UpdateIpHubCommand command = ipAddressPanel.createCommand();
    onIpHubUpdate(command);
    // Returns true whatever the hook does.
    return true;
  }

  /**
   * Hook called with the command built on save; does nothing by default.
   */
  protected void onIpHubUpdate(UpdateIpHubCommand cmd) {
  }
}
