/*
 * Page with one checkbox that offers to switch a device between manufacture and customer security
 * mode, and shows a warning when the switch would go to manufacture. The constructor records only
 * whether the current mode is manufacture. applyValue sets the checkbox from a setting, and
 * getValue turns its state back into a setting.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryptionkey;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.icon.Icons;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

class SecurityModePanel extends AbstractPage {
  private final boolean manufacture;
  private JCheckBox manufactureCheckbox;

  SecurityModePanel(ApCmdSecurityMode mode, HelpIDKey topic) {

    super(topic);
    this.manufacture = mode.isManufacture();
  }

  @Override
  public void build() {
    PanelBuilder panelBuilder = new PanelBuilder(this);
    panelBuilder.addMargin();
    panelBuilder.add(getCheckbox()).growx();
    panelBuilder.newLine();
    panelBuilder.add(buildAlertLabel(this.manufacture)).growboth();
    panelBuilder.newLine();
    panelBuilder.add(getDescription()).south().growx();
    panelBuilder.finish();
  }

  private JCheckBox getCheckbox() {
    if (this.manufactureCheckbox == null) {
      // Created lazily and unchecked, so build, applyMode and getSelectedMode share one instance
      // whichever is called first.
      this.manufactureCheckbox = new JCheckBox(buildTitle(this.manufacture), false);
      this.manufactureCheckbox.setName("EncryptionKeyConfigurationCheckbox");
    }
    return this.manufactureCheckbox;
  }

  protected void applyMode(SecurityModeSetting mode) {

    // A disabled (UNKNOWN) setting clears the checkbox. Any other setting checks it only when its
    // manufacture flag differs from the current one. Example: with current manufacture, applying
    // CUSTOMER gives true, and getSelectedMode then returns CUSTOMER again.
    if(mode.isDisabled()){
      getCheckbox().setSelected(false);
    }else {
      getCheckbox().setSelected(isChanged(mode));

    }

  }

  private boolean isChanged(SecurityModeSetting mode) {
    return this.manufacture != mode.isManufacture();
  }

  private static String buildTitle(final boolean manufacture) {
    // The title names the target mode: customer when the device is in manufacture mode, otherwise
    // manufacture.
    String type = ResourceBundlePAP.TRANSLATOR.translate("wizard.page.encryption-key-configuration.change.manufacture");
    if (manufacture) {
      type = ResourceBundlePAP.TRANSLATOR.translate("wizard.page.encryption-key-configuration.change.customer");
    }
    return ResourceBundlePAP.TRANSLATOR.translate("wizard.page.encryption-key-configuration.change", type);
  }

  private static JLabel buildAlertLabel(final boolean manufacture) {
    JLabel label = new JLabel("");

    // Only a device not in manufacture mode gets the warning, because checking the box would move
    // it to manufacture. Otherwise the empty label is still added in its row.
    if (!manufacture) {

      label =
          new JLabel(
              ResourceBundlePAP.TRANSLATOR.translate(
                  "wizard.page.encryption-key-configuration.change.manufacture.alert",
                  ResourceBundlePAP.TRANSLATOR.translate("lockorsensor")),
              Icons.WARNING_ICON,
              SwingConstants.LEADING);

      label.setVerticalTextPosition(SwingConstants.TOP);
      label.setLabelFor(null);
    }
    return label;
  }

  public SecurityModeSetting getSelectedMode() {
    // Checked means the opposite of the current mode and unchecked means the current one. Any
    // current mode that is not manufacture therefore maps to CUSTOMER when unchecked.
    if (getCheckbox().isSelected()) {
      return new SecurityModeSetting(
          manufacture ? ApCmdSecurityMode.APCMD_SECMODE_CUSTOMER : ApCmdSecurityMode.APCMD_SECMODE_MANUFACTURE);
    } else {
      return new SecurityModeSetting(
          manufacture ? ApCmdSecurityMode.APCMD_SECMODE_MANUFACTURE : ApCmdSecurityMode.APCMD_SECMODE_CUSTOMER);
    }
  }

  @Override
  public String getKey() {
    return "encryption-key-configuration";
  }

  @Override
  protected void applyValue(Object t) {
    applyMode((SecurityModeSetting) t);
  }

  @Override
  public Object getValue() {
    return getSelectedMode();
  }
}
