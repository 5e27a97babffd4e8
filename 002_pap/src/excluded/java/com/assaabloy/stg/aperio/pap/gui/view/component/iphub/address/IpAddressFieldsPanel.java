/*
 * Form for a hub's IP settings whose layout and output depend on whether the firmware version
 * supports the DHCP-enable feature. With support it shows a DHCP checkbox and a read-only DHCP
 * address above the IP field, and createCommand builds an address-settings command carrying the
 * checkbox value and the IP; without it only the IP field is shown and createCommand builds a
 * plain address command. Fields are created lazily by getters and cached, so populate, the
 * validity check and command building all act on the instances placed in the form.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.iphub.address;

import com.assaabloy.stg.aperio.pap.domain.lock.Controller;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.CheckBoxPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ipaddress.IpAddressPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdEnableDhcp;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAddressCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAddressSettingsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubCommand;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IpAddressFieldsPanel extends JPanel {
  private final ApCmdRfIfcVersion firmwareVersion;

  private IpAddressPanel dhcpAddressField;
  private IpAddressPanel ipAddressField;
  private CheckBoxPanel dhcpCheckBox;

  public IpAddressFieldsPanel(ApCmdRfIfcVersion firmwareVersion) {

    // Must be set before addFields, because isDhcpEnabled reads it to choose the layout.
    this.firmwareVersion = firmwareVersion;
    final FormBuilder formBuilder = new FormBuilder(this);

    addFields(formBuilder);
    // The IP field is added last, below the DHCP rows when they are present.
    formBuilder.addLabeledField("ip.hub.configure.ip.address.panel.field", getIpAddressField());
    formBuilder.finish();
  }

  private void addFields(FormBuilder formBuilder) {
    if (isDhcpEnabled()) {
      formBuilder.addRow(getDhcpCheckBox());
      formBuilder.addLabeledField("ip.hub.configure.dhcp.address.panel.field", getDhcpAddressField());
    }
  }

  void addAddressKeyListener(KeyListener keyListener) {
    // Only key events in the IP field are reported to the listener.
    getIpAddressField().addKeyListener(keyListener);
  }

  boolean isAddressValid() {
    // Validity depends only on the IP field; the DHCP fields are not checked.
    return getIpAddressField().checkAndHighlight();
  }

  UpdateIpHubCommand createCommand() {
    if (isDhcpEnabled()) {
      // The checkbox state becomes the DHCP flag sent along with the IP address.
      ApCmdEnableDhcp apCmdEnableDhcp = new ApCmdEnableDhcp(getDhcpCheckBox().getValue());
      return new UpdateIpHubAddressSettingsCommand(apCmdEnableDhcp, getIpAddressField().toApCmdArray());
    }
    return new UpdateIpHubAddressCommand(getIpAddressField().toApCmdArray());
  }

  /**
   * Copies the hub's IP address and, when the firmware supports it, its DHCP address and DHCP
   * setting into the fields; the DHCP address is only shown, never read back by createCommand.
   */
  void populate(final Controller controller) {
    getIpAddressField().setAddress(controller.getIpAddress());
    if (isDhcpEnabled()) {
      getDhcpAddressField().setAddress(controller.getDhcpAddress());
      getDhcpCheckBox().setValue(controller.getDhcpSetting().getValue());
    }

  }

  private IpAddressPanel getIpAddressField() {
    if (this.ipAddressField == null) {
      this.ipAddressField = new IpAddressPanel();
      this.ipAddressField.setName("ipAddressField");
    }
    return this.ipAddressField;
  }

  protected IpAddressPanel getDhcpAddressField() {
    if (this.dhcpAddressField == null) {
      this.dhcpAddressField = new IpAddressPanel();
      // Greys the block panel and disables each text field inside it, so the DHCP address is
      // display only.
      disableFields(dhcpAddressField, Color.LIGHT_GRAY);
      this.dhcpAddressField.setName("dhcpAddressField");
      this.dhcpAddressField.setVisible(true);
      this.dhcpAddressField.setEnabled(false);
    }
    return this.dhcpAddressField;
  }

  protected CheckBoxPanel getDhcpCheckBox() {
    if (this.dhcpCheckBox == null) {
      this.dhcpCheckBox = new CheckBoxPanel("ip.hub.configure.dhcp.address.panel.checkbox");
      this.dhcpCheckBox.setCheckBoxName("dhcpCheckBox");
    }
    return this.dhcpCheckBox;
  }

  protected boolean isDhcpEnabled() {
    // Uses the firmware version given at construction.
    return FirmwareFeature.IP_HUB_DHCP_ENABLE.isSupported(firmwareVersion);
  }

  private void disableFields(IpAddressPanel fields, Color color) {
    dhcpAddressField.getBlockPanel().setBackground(color);
    // Only JTextField children are changed; other components in the block panel keep their state.
    for (Component txt : fields.getBlockPanel().getComponents()) {
      if (txt instanceof JTextField) {
        txt.setEnabled(false);
        txt.setBackground(color);
      }
    }
  }
}
