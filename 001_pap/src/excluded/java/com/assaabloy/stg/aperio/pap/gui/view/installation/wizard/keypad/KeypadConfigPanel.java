/*
 * Swing panel for editing legacy keypad settings: an enable checkbox, a mode combo and a PIN
 * length field from the superclass, plus an end-character combo with an ASCII hint label.
 * applyConfiguration pushes a KeyPadConfig into the widgets, isValid checks the current widget
 * state, and getOperationPanel turns that state back into a KeyPadConfig. The end-character combo
 * and the label are created on first access and then reused, so createEndCharPanel, the listener
 * and the other methods all share the same instances.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdKeypadMode;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.Delimiter;
import com.assaabloy.stg.aperio.pap.common.UiConstants;
import com.assaabloy.stg.aperio.pap.gui.util.component.combo.ValueComboBox;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JLabel;
import javax.swing.JPanel;

public final class KeypadConfigPanel extends KeypadConfigurationPanel {

    private ValueComboBox<Delimiter> endCharCombo;
    private JLabel asciiLabel;

    public KeypadConfigPanel() {
        super(HelpIDKey.KEYPAD);
    }

    @Override
    public KeyPadConfig getOperationPanel() {
        // Checks run in the same order as in isValid: disabled wins over any mode, then fixed
        // length, then end character. The PIN length is read only in fixed-length mode.
        if (!getEnableCheckBox().isSelected()) {
            return KeyPadConfig.disabled();
        } else if (isFixedLengthMode()) {
            return KeyPadConfig.fixedLengthConfig(getPinLengthField().getValue());
        } else if (isEndCharMode()) {
            return KeyPadConfig.endCharConfig(getEndCharCombo().getSelectedValue());
        }
        // Reached only when the keypad is enabled but neither mode test matches; isValid returns
        // false for that same state.
        throw new IllegalStateException("keypad configuration panel is in an unknown state");
    }


    @Override
    public boolean isValid() {
        if (!getEnableCheckBox().isSelected()) {
            return true;
        } else if (isFixedLengthMode()) {
            return getPinLengthField().isValid();
        } else if (isEndCharMode()) {
            // In end-character mode, the panel is valid as soon as any end character is selected.
            return getEndCharCombo().hasSelection();
        } else {
            return false;
        }
    }

    @Override
    JPanel createEndCharPanel() {
        JPanel panel = new JPanel();
        PanelBuilder builder = new PanelBuilder(panel);
        builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("keypad.pincode.endchar"));
        builder.add(getEndCharCombo());
        builder.add(createLengthPanel()).growx();
        builder.finish();
        // The label is laid out with its placeholder text and then emptied, so it shows nothing
        // until an end character is chosen.
        createLengthPanel().setText("");
        return panel;
    }


    private JLabel createLengthPanel() {
        // Built once; later calls, including those from the combo listener, return the same label.
        if (asciiLabel == null) {
            asciiLabel = new JLabel("MMMMMMMMM");
            asciiLabel.setName("PinCodeEndCharacterASCIIValueLabel");
            asciiLabel.setFont(UiConstants.ITALIC_10);
            asciiLabel.setLabelFor(getModeCombo());
        }
        return asciiLabel;
    }

    private ValueComboBox<Delimiter> getEndCharCombo() {
        if (endCharCombo == null) {
            endCharCombo = new ValueComboBox<>(KeypadConfigurationModel.getEndChars());
            endCharCombo.setName("PinCodeEndCharacterCombo"); //$NON-NLS-1$
            // On each action the hint shows ASCII followed by the selected delimiter's byte
            // string. When the selection is cleared, the previous hint text stays. refresh() runs
            // in both cases.
            endCharCombo.addActionListener(e -> {
                if (getEndCharCombo().hasSelection()) {
                    createLengthPanel().setText("ASCII " + getEndCharCombo().getSelectedValue().toByteString());
                }

                refresh();
            });
        }
        return endCharCombo;
    }

    protected void applyConfiguration(final KeyPadConfig config) {
        // An unknown config shows an enabled keypad in fixed-length mode with a reset length and
        // no end character, so the user starts from an empty choice.
        if (config.isUnknown()) {
            getEnableCheckBox().setSelected(true);
            getModeCombo().setSelectedValue(ApCmdKeypadMode.APCMD_KEYPAD_USE_FIXED_LENGTH);
            getPinLengthField().reset();
            getEndCharCombo().clearSelection();
        } else {
            getEnableCheckBox().setSelected(config.isKeyPadEnabled());
            // Only the field matching the stored mode is set, and the other field keeps whatever
            // it held before. A disabled config leaves mode, length and end character untouched.
            if (config.isKeyPadEnabled()) {
                getModeCombo().setSelectedValue(config.getMode());
                if (config.isEndCharMode()) {
                    getEndCharCombo().setSelectedValue(config.findEndChar());
                } else if (config.isFixedLength()) {
                    getPinLengthField().setValue(config.getLength());
                }
            }
        }

        // refresh() runs once, after every widget has been set, so it sees the final state.
        refresh();
    }

}
