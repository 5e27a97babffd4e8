/*
 * Provides a Swing form for editing a keypad configuration: an enable check box, a mode combo box,
 * and a card-layout area that shows either a PIN-length field or an end-character combo box. Each
 * widget is created lazily by its getter, and its listener calls updateFieldDecoratorsAndOkButton.
 * That method enables or disables the mode and card areas from the check box, and it enables the
 * OK button only while isResultValid holds. updateFields pushes a model into the widgets, and
 * getResult reads them back as a disabled, fixed-length or end-character model. The check box must
 * exist before any update runs, because the update reads the enableCheckBox field directly.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdKeypadMode.APCMD_KEYPAD_USE_FIXED_LENGTH;
import static com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP.TRANSLATOR;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithoutDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8TextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdKeypadMode;
import com.assaabloy.stg.aperio.pap.util.CharacterWrapper;
import com.assaabloy.stg.aperio.pap.util.GlobalConstant;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class KeypadConfigurationPanel extends SetableConfigureButtonPanel<KeypadConfigurationModel> {

    /**
     * The length field is two columns wide, which fits the accepted maximum of 16.
     */
    private static final int NUMBER_OF_COLUMNS_TEXT_AREA = 2;
    private JCheckBox enableCheckBox;
    private JPanel keypadOperationPanel;
    private ComboBoxWithDefaultItem<ApCmdKeypadMode> pinCodeConfigurationComboBox;
    private JPanel cardLayoutPanel;
    private ComboBoxWithoutDefaultItem<CharacterWrapper> pinCodeEndCharacterComboBox;
    private JLabel pinCodeEndCharacterASCIIValueLabel;
    private U8TextField pinCodeLengthTextField;

    public KeypadConfigurationPanel() {
        this(HelpIDKey.KEYPAD);
    }

    KeypadConfigurationPanel(HelpIDKey helpIDKey) {
        super(helpIDKey);
    }

    @Override
    public void buildPanel() {
        PanelBuilder panelBuilder = new PanelBuilder(this);
        panelBuilder.addMargin();
        panelBuilder.add(getEnableCheckBox());
        panelBuilder.newLine();
        panelBuilder.add(getKeypadOperationPanel());
        panelBuilder.newLine();
        panelBuilder.add(getCardLayoutPanel());
        panelBuilder.newLine();
        panelBuilder.add(getButtonPanel()).south().growx();
        panelBuilder.finish();

        // Runs once after layout so that the initial enabled states and the OK button match the
        // widgets' starting values.
        updateFieldDecoratorsAndOkButton();
    }

    @Override
    public KeypadConfigurationModel getResult() {
        if (!getEnableCheckBox().isSelected()) {
            return KeypadConfigurationModel.createDisabledModel();
        }

        if (isFixedLengthSelected()) {
            return KeypadConfigurationModel.createFixedLengthModel(getPinCodeLengthTextField().getValue());
        }

        if (isEndCharacterSelected()) {
            return KeypadConfigurationModel.createEndCharModel(getPinCodeEndCharacterComboBox().getSelectedItem());
        }

        throw new IllegalStateException("keypad configuration panel is in an unknown state");
    }

    @Override
    protected boolean isResultValid() {
        if (!getEnableCheckBox().isSelected()) {
            return true;
        }

        if (isFixedLengthSelected()) {
            return getPinCodeLengthTextField().hasValidValue();
        }

        if (isEndCharacterSelected()) {
            return getPinCodeEndCharacterComboBox().hasSelectedItem();
        }

        return false;
    }

    boolean isFixedLengthSelected() {
        // Used by both getResult and isResultValid to pick the branch; it compares the mode combo
        // box's current item against the fixed-length mode.
        return getPinCodeConfigurationComboBox().getSelectedItem().equals(ApCmdKeypadMode.APCMD_KEYPAD_USE_FIXED_LENGTH);
    }

    boolean isEndCharacterSelected() {
        return getPinCodeConfigurationComboBox().getSelectedItem().equals(ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR);
    }

    private JPanel getCardLayoutPanel() {
        if (cardLayoutPanel == null) {
            // Each card is keyed by its mode's toString value, the same string the mode combo box
            // listener passes to showCardLayoutConfiguration, so the two must stay aligned.
            cardLayoutPanel = new JPanel(new CardLayout());
            cardLayoutPanel.setName("CardLayoutPanel");
            cardLayoutPanel.add(createPinCodeLengthPanel(), ApCmdKeypadMode.APCMD_KEYPAD_USE_FIXED_LENGTH.toString());
            cardLayoutPanel.add(createPinCodeEndCharacterPanel(), ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR.toString());
            // The card area starts disabled, and updateFieldDecoratorsAndOkButton later sets it
            // and all of its children from the check box.
            cardLayoutPanel.setEnabled(false);
        }
        return cardLayoutPanel;
    }

    JCheckBox getEnableCheckBox() {
        if (enableCheckBox == null) {
            enableCheckBox = new JCheckBox(TRANSLATOR.translate("keypad.enable"));
            enableCheckBox.setName("EnableCheckBox");
            // Toggling the box re-runs the enable-state and validity update.
            enableCheckBox.addActionListener(e -> updateFieldDecoratorsAndOkButton());
        }
        return enableCheckBox;
    }

    ComboBoxWithDefaultItem<ApCmdKeypadMode> getPinCodeConfigurationComboBox() {
        if (pinCodeConfigurationComboBox == null) {
            pinCodeConfigurationComboBox = new ComboBoxWithDefaultItem<>(KeypadConfigurationModel.getUserConfigurableKeyPadModes());
            pinCodeConfigurationComboBox.setComboBoxName("PinCodeConfigurationCombo");
            // A mode change first switches the visible card, then re-evaluates enablement and
            // validity against the newly selected mode.
            pinCodeConfigurationComboBox.addActionListener(e -> {
                showCardLayoutConfiguration(pinCodeConfigurationComboBox.getSelectedItem().toString());
                updateFieldDecoratorsAndOkButton();
            });
        }
        return pinCodeConfigurationComboBox;
    }

    JPanel createPinCodeEndCharacterPanel() {
        final JPanel panel = new JPanel();
        PanelBuilder panelBuilder = new PanelBuilder(panel);
        panelBuilder.addLabel(TRANSLATOR.translate("keypad.pincode.endchar"));
        panelBuilder.add(getPinCodeEndCharacterComboBox());
        panelBuilder.add(getPinCodeEndCharacterASCIIValueLabel()).growx();
        panelBuilder.finish();

        // The label is laid out with its placeholder text and then cleared, so it starts blank
        // until an end character is chosen.
        getPinCodeEndCharacterASCIIValueLabel().setText("");

        return panel;
    }

    private JLabel getPinCodeEndCharacterASCIIValueLabel() {
        if (pinCodeEndCharacterASCIIValueLabel == null) {
            pinCodeEndCharacterASCIIValueLabel = new JLabel("MMMMMMMMM");
            pinCodeEndCharacterASCIIValueLabel.setName("PinCodeEndCharacterASCIIValueLabel");
            pinCodeEndCharacterASCIIValueLabel.setFont(GlobalConstant.FONT_ITALIC_SIZE_10);
        }
        return pinCodeEndCharacterASCIIValueLabel;
    }

    private ComboBoxWithoutDefaultItem<CharacterWrapper> getPinCodeEndCharacterComboBox() {
        if (pinCodeEndCharacterComboBox == null) {
            pinCodeEndCharacterComboBox = new ComboBoxWithoutDefaultItem<>(KeypadConfigurationModel.getAllowedEndCharacters());
            pinCodeEndCharacterComboBox.setComboBoxName("PinCodeEndCharacterCombo");
            pinCodeEndCharacterComboBox.addActionListener(e -> {
                // The ASCII label is rewritten only when an item is selected; validity is updated
                // on every action regardless.
                if (getPinCodeEndCharacterComboBox().hasSelectedItem()) {
                    final CharacterWrapper character = getPinCodeEndCharacterComboBox().getSelectedItem();
                    getPinCodeEndCharacterASCIIValueLabel().setText("ASCII " + character.toAsciiCodeString());
                }

                updateFieldDecoratorsAndOkButton();
            });
        }
        return pinCodeEndCharacterComboBox;
    }

    private JPanel getKeypadOperationPanel() {
        if (keypadOperationPanel == null) {
            keypadOperationPanel = new JPanel();
            keypadOperationPanel.setName("KeyPadOperationPanel");
            PanelBuilder panelBuilder = new PanelBuilder(keypadOperationPanel);
            panelBuilder.addLabel(TRANSLATOR.translate("keypad.operation.mode"));
            panelBuilder.add(getPinCodeConfigurationComboBox());
            panelBuilder.finish();
        }
        return keypadOperationPanel;
    }

    private JPanel createPinCodeLengthPanel() {
        final JPanel panel = new JPanel();
        panel.setName("PinCodeLengthPanel");
        PanelBuilder panelBuilder = new PanelBuilder(panel);
        panelBuilder.addLabel(TRANSLATOR.translate("keypad.pincode.length"));
        panelBuilder.add(getPinCodeLengthTextField());
        panelBuilder.finish();
        return panel;
    }

    U8TextField getPinCodeLengthTextField() {
        if (pinCodeLengthTextField == null) {
            // The bounds 1 and 16 are handed to the field, whose hasValidValue decides what
            // isResultValid accepts in fixed-length mode.
            pinCodeLengthTextField = new U8TextField(1L, 16L);
            pinCodeLengthTextField.setName("PinCodeLengthTextField");
            // Listening for key release re-checks validity after each keystroke, so the OK button
            // follows the field as it is typed.
            pinCodeLengthTextField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(final KeyEvent e) {
                    updateFieldDecoratorsAndOkButton();
                }
            });
            pinCodeLengthTextField.setColumns(NUMBER_OF_COLUMNS_TEXT_AREA);
        }
        return pinCodeLengthTextField;
    }

    private void showCardLayoutConfiguration(final String configurationName) {
        CardLayout cardLayout = (CardLayout) getCardLayoutPanel().getLayout();
        cardLayout.show(getCardLayoutPanel(), configurationName);
        // Reading the field directly works here because getCardLayoutPanel on the previous lines
        // has already created it.
        cardLayoutPanel.setVisible(true);
    }

    void updateFieldDecoratorsAndOkButton() {
        // Both cards inside the card panel are enabled or disabled together, including the one
        // that is not currently shown.
        enableComponents(enableCheckBox.isSelected(), getKeypadOperationPanel());
        enableComponents(enableCheckBox.isSelected(), getCardLayoutPanel());

        getOkButton().setEnabled(isResultValid());
    }

    /**
     * Enables or disables the component and its whole component tree.
     * @param enabled Whether the component should be enabled or not
     */
    private void enableComponents(final boolean enabled, final Component component) {
        // Recursing into every child is needed because disabling a Swing container alone leaves
        // its children enabled.
        component.setEnabled(enabled);
        if (component instanceof Container) {
            for (Component c : ((Container) component).getComponents()) {
                enableComponents(enabled, c);
            }
        }
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.page.keypad-configuration";
    }

    @Override
    protected void updateFields(KeypadConfigurationModel keypadConfigurationModel) {
        // An unknown model resets the form to defaults: enabled, fixed-length mode, an empty
        // length and a reset end-character combo box.
        if (keypadConfigurationModel.isUnknown()) {
            getEnableCheckBox().setSelected(true);
            getPinCodeConfigurationComboBox().setSelectedItem(APCMD_KEYPAD_USE_FIXED_LENGTH);
            getPinCodeLengthTextField().clear();
            getPinCodeEndCharacterComboBox().reset();
        } else {
            getEnableCheckBox().setSelected(keypadConfigurationModel.isEnabled());
            // A disabled model only clears the check box and leaves the mode and values as they
            // were.
            if (keypadConfigurationModel.isEnabled()) {
                getPinCodeConfigurationComboBox().setSelectedItem(keypadConfigurationModel.getKeyPadMode());
                if (keypadConfigurationModel.isEndCharacterMode()) {
                    getPinCodeEndCharacterComboBox().setSelectedItem(keypadConfigurationModel.getEndCharacter());
                } else if (keypadConfigurationModel.isFixedLengthMode()) {
                    getPinCodeLengthTextField().setValue(keypadConfigurationModel.getPinLength());
                }
            }
        }
        // Re-syncs enabled states and the OK button after the widgets have been set
        // programmatically.
        updateFieldDecoratorsAndOkButton();
    }

}
