/*
 * Swing wizard page for keypad settings, made of an enable check box, a mode combo and a card
 * panel. The card panel shows either the PIN length field or an end-character panel that the
 * subclass supplies. Components are created lazily by their getters, so build only lays them out
 * and then calls refresh. Toggling the box, choosing a mode or releasing a key in the length field
 * each calls refresh. refresh matches the enabled state of the mode and card panels to the check
 * box and enables the confirm button only when isInputValid holds.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdKeypadMode;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.combo.NonNullComboBox;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedNumberField;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractPage;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

abstract class AbstractKeyPadPage<M extends AbstractKeyPadConfig> extends AbstractPage<M> {

  /**
   * Width of the PIN length field, in character columns.
   */
  private static final int TEXT_FIELD_COLUMNS = 5;
  private JCheckBox enableCheckBox;
  private JPanel operationPanel;
  private NonNullComboBox<ApCmdKeypadMode> modeCombo;
  private JPanel cardPanel;
  private BoundedNumberField pinLengthField;

  AbstractKeyPadPage(HelpIDKey helpTopic) {
    super(helpTopic);
  }

  /**
   * Rows run top to bottom: check box, mode row, cards, then the bottom panel stretched across;
   * refresh runs last so the first enabled state already matches the check box.
   */
  @Override
  public void build() {
    PanelBuilder builder = new PanelBuilder(this);
    builder.addMargin();
    builder.add(getEnableCheckBox());
    builder.newLine();
    builder.add(getOperationPanel());
    builder.newLine();
    builder.add(getCardPanel());
    builder.newLine();
    builder.add(getBottomPanel()).south().growx();
    builder.finish();
    refresh();
  }

  @Override
  public String getPageKey() {
    return "wizard.page.keypad-configuration";
  }

  JCheckBox getEnableCheckBox() {
    if (enableCheckBox == null) {
      enableCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("keypad.enable"));
      enableCheckBox.setName("EnableCheckBox");
      enableCheckBox.addActionListener(event -> refresh());
    }
    return enableCheckBox;
  }

  private JPanel getOperationPanel() {
    if (operationPanel == null) {
      operationPanel = new JPanel();
      operationPanel.setName("KeyPadOperationPanel");
      PanelBuilder builder = new PanelBuilder(operationPanel);
      builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("keypad.operation.mode"));
      builder.add(getModeCombo());
      builder.finish();
    }
    return operationPanel;
  }

  NonNullComboBox<ApCmdKeypadMode> getModeCombo() {
    if (modeCombo == null) {
      // The combo lists only the supported modes, so disabled is never a choice here; the check
      // box decides that instead.
      modeCombo = new NonNullComboBox<>(AbstractKeyPadConfig.getSupportedModes());
      modeCombo.setComboName("PinCodeConfigurationCombo");
      // The card is chosen by the selected mode's toString, which must equal the names under which
      // getCardPanel registered the cards.
      modeCombo.addSelectionListener(event -> {
        showCard(modeCombo.getSelected().toString());
        refresh();
      });
    }
    return modeCombo;
  }

  JPanel getCardPanel() {
    if (cardPanel == null) {
      // Cards are keyed by mode toString so that showCard can switch by the selected mode; the
      // panel starts disabled until refresh sets it from the check box.
      cardPanel = new JPanel(new CardLayout());
      cardPanel.setName("CardLayoutPanel");
      cardPanel.add(createLengthPanel(), ApCmdKeypadMode.APCMD_KEYPAD_USE_FIXED_LENGTH.toString());
      cardPanel.add(createEndCharPanel(), ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR.toString());
      cardPanel.setEnabled(false);
    }
    return cardPanel;
  }

  BoundedNumberField getPinLengthField() {
    if (pinLengthField == null) {
      // Accepts PIN lengths from 1 to 16.
      pinLengthField = new BoundedNumberField("PinCodeLengthTextField", 1L, 16L);
      // Listens for key release rather than key press, so the field already holds the new digit
      // when validity is checked again.
      pinLengthField.addKeyListener(new KeyAdapter() {
        @Override
        public void keyReleased(KeyEvent event) {
          refresh();
        }
      });
      pinLengthField.setColumns(TEXT_FIELD_COLUMNS);
    }
    return pinLengthField;
  }

  abstract JPanel createEndCharPanel();

  boolean isFixedLengthMode() {
    return getModeCombo().getSelected() == ApCmdKeypadMode.APCMD_KEYPAD_USE_FIXED_LENGTH;
  }

  boolean isEndCharMode() {
    return getModeCombo().getSelected() == ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR;
  }

  /**
   * Both panels are enabled or disabled through their whole subtree, because setEnabled on a panel
   * alone leaves its children active.
   */
  void refresh() {
    setEnabledRecursive(getEnableCheckBox().isSelected(), getOperationPanel());
    setEnabledRecursive(getEnableCheckBox().isSelected(), getCardPanel());
    getConfirmButton().setEnabled(isInputValid());
  }

  private void showCard(String item) {
    ((CardLayout) getCardPanel().getLayout()).show(getCardPanel(), item);
    getCardPanel().setVisible(true);
  }

  private JPanel createLengthPanel() {
    JPanel panel = new JPanel();
    panel.setName("PinCodeLengthPanel");
    PanelBuilder builder = new PanelBuilder(panel);
    builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("keypad.pincode.length"));
    builder.add(getPinLengthField());
    builder.finish();
    return panel;
  }

  /**
   * Depth-first: the component is set first, then every child of a container, recursively.
   */
  private static void setEnabledRecursive(boolean enabled, Component component) {
    component.setEnabled(enabled);
    if (component instanceof Container) {
      for (Component child : ((Container) component).getComponents()) {
        setEnabledRecursive(enabled, child);
      }
    }
  }
}
