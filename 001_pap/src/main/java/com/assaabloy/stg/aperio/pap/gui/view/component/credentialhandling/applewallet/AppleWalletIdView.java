/*
 * A Swing editor for an AppleWalletConfig. An "enabled" checkbox sits above an inner panel holding
 * a TCI hex field, a terminal subtype combo box and an auth mode combo box, with the inherited
 * button panel at the bottom. Toggling the checkbox enables or disables every component in the
 * inner panel recursively, then re-evaluates the OK button. While the box is checked, OK is
 * enabled only when the TCI field is valid and long enough; while it is unchecked, OK is always
 * enabled. setModel and setConfig push a model into the widgets, and getResult and getConfig build
 * a new model from them. Each widget is created lazily by its getter, and the constructor lays
 * them out before applying the checkbox state.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.applewallet;

import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.util.Check;
import com.assaabloy.stg.aperio.pap.gui.util.GUIPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8ArrayHexTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.AbstractRfidModelPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.ApCmdParamAppleWalletEcpCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.AppleAuthMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.AppleTerminalSubtype;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class AppleWalletIdView extends AbstractRfidModelPanel<AppleWalletConfig> {
  /**
   * Byte count passed to U8ArrayHexTextField.newWithExactNumberOfBytes for the TCI field.
   */
  private static final int TCI_LENGTH = 3;
  private U8ArrayHexTextField tciField;
  private ComboBoxWithDefaultItem<AppleTerminalSubtype> terminalSubtypeBox;
  private ComboBoxWithDefaultItem<AppleAuthMode> authModeBox;
  private JCheckBox enabledBox;
  /**
   * Groups the three setting fields so setEnabledRecursive can switch them together.
   */
  private JPanel innerPanel;

  /**
   * Package-private, so views come from AppleWalletIdViewFactory or copy. The layout must exist
   * before updateFromCheckbox, because that call walks the inner panel's components.
   */
  AppleWalletIdView() {
    super(HelpIDKey.APPLE_WALLET_ID);
    buildLayout();
    updateFromCheckbox();
  }

  private void buildLayout() {
    final PapPanelBuilder builder = new PapPanelBuilder(this);

    // Top to bottom: the checkbox, the inner panel, then the button panel anchored south and
    // stretched horizontally.
    builder.addMargin();
    builder.addField(getEnabledBox());
    builder.newLine();
    builder.add(getInnerPanel());
    builder.newLine();
    builder.add(getButtonPanel()).south().growx();
    builder.finish();
  }

  private JPanel getInnerPanel() {
    if (innerPanel == null) {
      innerPanel = new JPanel();
      innerPanel.setName("innerPanel");
      final PapPanelBuilder builder = new PapPanelBuilder(innerPanel);

      builder.addMargin();
      builder.addField("rfid-configuration.apple.wallet.tci", getTciField());
      builder.addField("rfid-configuration.apple.wallet.terminal.subtype",
          getTerminalSubtypeBox());
      builder.addField("rfid-configuration.apple.wallet.authentication.mode",
          getAuthModeBox());
      builder.finish();
    }
    return innerPanel;
  }

  protected U8ArrayHexTextField getTciField() {
    if (tciField == null) {
      tciField = U8ArrayHexTextField.newWithExactNumberOfBytes(TCI_LENGTH);
      tciField.addKeyListener(new KeyAdapter() {
        @Override
        public void keyReleased(final KeyEvent keyEvent) {
          refreshEnabled(isEnabledChecked());
        }
      });
      tciField.setName("tciTextField");
    }
    return tciField;
  }

  protected ComboBoxWithDefaultItem<AppleAuthMode> getAuthModeBox() {
    if (authModeBox == null) {
      authModeBox = new ComboBoxWithDefaultItem<>(AppleAuthMode.values());
      authModeBox.setComboBoxName("authenticationModeComboBox");
    }
    return authModeBox;
  }

  protected ComboBoxWithDefaultItem<AppleTerminalSubtype> getTerminalSubtypeBox() {
    if (terminalSubtypeBox == null) {
      terminalSubtypeBox = new ComboBoxWithDefaultItem<>(AppleTerminalSubtype.values());
      terminalSubtypeBox.setComboBoxName("terminalSubtypeComboBox");
    }
    return terminalSubtypeBox;
  }

  /**
   * Example: with the box checked and a TCI field holding an invalid value, hasValidValue is
   * false, isSectorDataValid checks an empty array, 0 < 3 fails, the field is marked and OK is
   * disabled. With the box unchecked, OK is enabled and the field's marking is left unchanged.
   */
  protected void refreshEnabled(final boolean enabled) {
    boolean enable = true;

    if (enabled) {
      final boolean sectorsValid = isSectorDataValid();
      GUIPolicy.markField(getTciField(), getTciField().hasValidValue() && sectorsValid);
      enable = Check.allTrue(sectorsValid, getTciField().hasValidValue());
    }

    getOkButton().setEnabled(enable);
  }

  private boolean isSectorDataValid() {
    return AppleWalletConfig
        .hasEnoughSectors(getTciField().hasValidValue() ? getTciField().getValue() : new ApCmdU8[0]);
  }

  /**
   * Builds a separate view with the same settings. The TCI is copied only when valid, so invalid
   * text is dropped. setSelected does not fire the checkbox's ActionListener, so
   * updateFromCheckbox is called explicitly to sync enabling and OK.
   */
  public AbstractRfidModelPanel<AppleWalletConfig> copy() {
    final AppleWalletIdView newView = new AppleWalletIdView();

    newView.getEnabledBox().setSelected(getEnabledBox().isSelected());
    if (getTciField().hasValidValue()) {
      newView.getTciField().setValue(getTciField().getValue());
    }
    newView.getTerminalSubtypeBox().setSelectedItem(getTerminalSubtypeBox().getSelectedItem());
    newView.getAuthModeBox().setSelectedItem(getAuthModeBox().getSelectedItem());
    newView.updateFromCheckbox();

    return newView;
  }

  /**
   * Only an enabled config loads its auth mode, subtype and TCI. For a disabled one, the fields
   * keep whatever they held before and are only disabled.
   */
  public void setConfig(final AppleWalletConfig config) {
    final ApCmdParamAppleWalletEcpCfg params = config.getConfig();
    final boolean enabled = config.isEnabled();

    getEnabledBox().setSelected(enabled);

    if (enabled) {
      getAuthModeBox().setSelectedItem(params.getRequestedAuthorization());
      getTerminalSubtypeBox().setSelectedItem(params.getTerminalSubtype());
      getTciField().setValue(params.getTci());
    }

    // Needed because setSelected on the checkbox does not fire its action listener.
    updateFromCheckbox();
  }

  public CredentialType getType() {
    return CredentialType.APPLE_WALLET_ID;
  }

  /**
   * Reads the TCI without checking hasValidValue; validity is enforced only through the OK button
   * gating in refreshEnabled.
   */
  public AppleWalletConfig getConfig() {
    if (isEnabledChecked()) {
      return AppleWalletConfig.create(getAuthModeBox().getSelectedItem(),
          getTerminalSubtypeBox().getSelectedItem(), getTciField().getValue());
    }
    return AppleWalletConfig.createDisabled();
  }

  private boolean isEnabledChecked() {
    return getEnabledBox().isSelected();
  }

  public String getTitleTranslationKey() {
    return "rfid-configuration.apple.wallet.ecp.title";
  }

  @Override
  public String toString() {
    return ResourceBundlePAP.TRANSLATOR.translate("apple.wallet.id");
  }

  private JCheckBox getEnabledBox() {
    if (enabledBox == null) {
      // The label is a translated pattern filled with the translated feature name and reader name.
      enabledBox = new JCheckBox(
          ResourceBundlePAP.TRANSLATOR
              .translate("command.rfid-configuration.enabled",
                  ResourceBundlePAP.TRANSLATOR.translate("appleWalletId"),
                  ResourceBundlePAP.TRANSLATOR.translate("rfid.reader")));
      enabledBox.setName("EnabledCheckBox");
      // Starts checked, so a new view shows the fields enabled until a config or the user turns
      // them off.
      enabledBox.setSelected(true);
      enabledBox.addActionListener(e -> updateFromCheckbox());
    }
    return enabledBox;
  }

  private void updateFromCheckbox() {
    applyEnabled(getEnabledBox().isSelected());
  }

  /**
   * Enabling comes first, then refreshEnabled with the same flag recomputes field marking and the
   * OK button.
   */
  private void applyEnabled(final boolean enabled) {
    setEnabledRecursive(enabled, getInnerPanel());
    refreshEnabled(enabled);
  }

  /**
   * Swing does not pass setEnabled down to children, so the walk visits every descendant of the
   * component depth-first.
   */
  private static void setEnabledRecursive(final boolean enabled, final Component component) {

    component.setEnabled(enabled);
    if (component instanceof Container) {
      for (final Component child : ((Container) component).getComponents()) {
        setEnabledRecursive(enabled, child);
      }
    }
  }

  /**
   * Same result as copy, returned through the AbstractRfidModelPanel type.
   */
  public AbstractRfidModelPanel<AppleWalletConfig> copyView() {
    return copy();
  }

  @Override
  public AppleWalletConfig getResult() {
    return getConfig();
  }

  @Override
  public void setModel(final AppleWalletConfig object) {
    setConfig(object);
  }
}
