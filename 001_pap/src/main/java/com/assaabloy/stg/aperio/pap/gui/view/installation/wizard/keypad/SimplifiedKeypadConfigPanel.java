/*
 * Keypad panel for the simplified block. It reuses the enable checkbox, mode combo and PIN length
 * field of KeypadConfigurationPanel but leaves the end-character area empty. updateFields loads a
 * model into the widgets, isResultValid checks them, and getResult builds a SimplifiedKeypadConfig
 * from them.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdKeypadMode;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import javax.swing.JPanel;

public class SimplifiedKeypadConfigPanel extends KeypadConfigurationPanel {

    public SimplifiedKeypadConfigPanel() {
        super(HelpIDKey.KEYPAD);
    }

    @Override
    protected void updateFields(final KeypadConfigurationModel config) {
        // An unknown model, such as the DISABLED sentinel, shows an enabled keypad in fixed-length
        // mode with a cleared length field.
        if (config.isUnknown()) {
            getEnableCheckBox().setSelected(true);
            getPinCodeConfigurationComboBox().setSelectedItem(ApCmdKeypadMode.APCMD_KEYPAD_USE_FIXED_LENGTH);
            getPinCodeLengthTextField().clear();
        } else {
            getEnableCheckBox().setSelected(config.isEnabled());
            // The length field is filled only in fixed-length mode; otherwise it keeps its
            // previous text.
            if (config.isEnabled()) {
                getPinCodeConfigurationComboBox().setSelectedItem(config.getKeyPadMode());
                if (config.isFixedLengthMode()) {
                    getPinCodeLengthTextField().setValue(config.getPinLength());
                }
            }
        }

        updateFieldDecoratorsAndOkButton();
    }

    @Override
    public SimplifiedKeypadConfig getResult() {
        if (!getEnableCheckBox().isSelected()) {
            return SimplifiedKeypadConfig.createDisabled();
        } else if (isFixedLengthSelected()) {
            // Only fixed-length mode reads a field. End-char mode needs no input because the
            // character is always '#'.
            return SimplifiedKeypadConfig.createFixedLength(getPinCodeLengthTextField().getValue());
        } else if (isEndCharacterSelected()) {
            return SimplifiedKeypadConfig.createUseEndChar();
        }
        throw new IllegalStateException("keypad configuration panel is in an unknown state");
    }


    @Override
    protected boolean isResultValid() {
        if (!getEnableCheckBox().isSelected()) {
            return true;
        } else if (isFixedLengthSelected()) {
            return getPinCodeLengthTextField().hasValidValue();
        } else {
            // Enabled with neither mode selected yields false, which is the same state in which
            // getResult throws.
            return isEndCharacterSelected();
        }
    }

    @Override
    JPanel createPinCodeEndCharacterPanel() {
        // Empty because the simplified block offers no editable end character.
        return new JPanel();
    }


}
