/*
 * A Swing panel that edits an IP hub address and, when the firmware supports it, the DHCP
 * settings. Whether DHCP is supported is checked against the firmware version on every call, so
 * layout, loading and command creation all take the same branch. The owning dialog calls load to
 * fill the fields, listens to key events on the address field, asks whether the address is valid,
 * and finally calls createCommand. Child components are created lazily by getters and cached in
 * fields.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.changeipaddress;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.gui.util.component.CheckBoxPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ipaddress.IpAddressTextField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdEnableDhcp;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAddressCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAddressSettingsCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubCommand;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IpAddressPanel extends JPanel {

   private final ApCmdRfIfcVersion firmwareVersion;

   private IpAddressTextField dhcpAddressField;
   private IpAddressTextField ipAddressField;
   private CheckBoxPanel      dhcpCheckBox;

   /**
    * The firmware version must be assigned before addFields, because isDhcpEnabled reads it; the
    * DHCP rows are then placed above the IP address row.
    */
   public IpAddressPanel(ApCmdRfIfcVersion firmwareVersion) {
      this.firmwareVersion = firmwareVersion;

      PapPanelBuilder builder = new PapPanelBuilder(this);
      addFields(builder);
      builder.addLabelAndField("ip.hub.configure.ip.address.panel.field", getIpAddressField());
      builder.finish();
   }

   private void addFields(PapPanelBuilder builder) {
      if (isDhcpEnabled()) {
         builder.addField(getDhcpCheckBox());
         builder.addLabelAndField("ip.hub.configure.dhcp.address.panel.field", getDhcpAddressField());
      }
   }

   void addIpAddressKeyListener(KeyListener keyListener) {
      getIpAddressField().addKeyListener(keyListener);
   }

   boolean isIpAddressValid() {
      return getIpAddressField().isAddressValid();
   }

   /**
    * With DHCP support, the command carries both the checkbox state and the typed address;
    * otherwise it carries only the address.
    */
   UpdateIpHubCommand createCommand() {
      if (isDhcpEnabled()) {
         ApCmdEnableDhcp enableDhcp = new ApCmdEnableDhcp(getDhcpCheckBox().getValue());
         return new UpdateIpHubAddressSettingsCommand(enableDhcp, getIpAddressField().getAddress());
      } else {
         return new UpdateIpHubAddressCommand(getIpAddressField().getAddress());
      }
   }

   /**
    * The settings must be non-null. On firmware without DHCP support, the alternate address and
    * the DHCP flag are ignored.
    */
   void load(IpSettings ipSettings) {
      getIpAddressField().setAddress(ipSettings.getIpAddress());
      if (isDhcpEnabled()) {
         getDhcpAddressField().setAddress(ipSettings.getAltIpAddress());
         getDhcpCheckBox().setValue(ipSettings.getEnableDhcp().getDhcpEnabledValue());
      }
   }

   /**
    * This is created on first use and reused, so the listener, validity check and command all see
    * the same field.
    */
   private IpAddressTextField getIpAddressField() {
      if (ipAddressField == null) {
         ipAddressField = new IpAddressTextField();
         ipAddressField.setName("ipAddressField");
      }
      return ipAddressField;
   }

   /**
    * The DHCP address field is display-only: it is shown greyed out and disabled, and its value is
    * never read back into a command.
    */
   protected IpAddressTextField getDhcpAddressField() {
      if (dhcpAddressField == null) {
         dhcpAddressField = new IpAddressTextField();
         disableFields(dhcpAddressField, Color.LIGHT_GRAY);
         dhcpAddressField.setName("dhcpAddressField");
         dhcpAddressField.setVisible(true);
         dhcpAddressField.setEnabled(false);
      }
      return dhcpAddressField;
   }

   protected CheckBoxPanel getDhcpCheckBox() {
      if (dhcpCheckBox == null) {
         dhcpCheckBox = new CheckBoxPanel("ip.hub.configure.dhcp.address.panel.checkbox");
         dhcpCheckBox.setCheckBoxName("dhcpCheckBox");
      }
      return dhcpCheckBox;
   }

   /**
    * This is recomputed from the firmware version on each call rather than cached.
    */
   protected boolean isDhcpEnabled() {
      return AperioFeature.IP_HUB_DHCP_ENABLE.isSupportedBy(firmwareVersion);
   }

   /**
    * This greys the field's container and disables and greys each JTextField inside it, so the
    * individual address segments cannot be edited.
    */
   private void disableFields(IpAddressTextField ipAddressTextField, Color grey) {
      dhcpAddressField.getPanel().setBackground(grey);
      for (Component component : ipAddressTextField.getPanel().getComponents()) {
         if (component instanceof JTextField) {
            component.setEnabled(false);
            component.setBackground(grey);
         }
      }
   }

}
