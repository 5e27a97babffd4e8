package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdKeypadMode;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import javax.swing.JPanel;

/**
 * Panel for the simplified keypad config. It has no delimiter choice, so end-char mode needs no
 * further input.
 */
public class SimplifiedKeypadConfigPanel extends KeypadConfigurationPanel {

    public SimplifiedKeypadConfigPanel() {
        super(HelpIDKey.KEYPAD);
    }

    /**
     * A satisfied config resets the page to enabled fixed length with an empty length. Otherwise
     * the page copies the config's enable flag, its mode and, in fixed-length mode, its length.
     */
    protected void applyConfiguration(final SimplifiedKeypadConfig config) {
        if (config.isUnknown()) {
            getEnableCheckBox().setSelected(true);
            getModeCombo().setSelectedValue(ApCmdKeypadMode.APCMD_KEYPAD_USE_FIXED_LENGTH);
            getPinLengthField().reset();
        } else {
            getEnableCheckBox().setSelected(config.isKeyPadEnabled());
            if (config.isKeyPadEnabled()) {
                getModeCombo().setSelectedValue(config.getMode());
                if (config.isFixedLength()) {
                    getPinLengthField().setValue(config.getLength());
                }
            }
        }

        refresh();
    }

    /**
     * Unlike the full panel, a disabled box yields a sendable disabled config rather than a config
     * without a parameter block.
     */
    @Override
    public SimplifiedKeypadConfig getOperationPanel() {
        if (!getEnableCheckBox().isSelected()) {
            return SimplifiedKeypadConfig.createDisabled();
        } else if (isFixedLengthMode()) {
            return SimplifiedKeypadConfig.createFixedLength(getPinLengthField().getValue());
        } else if (isEndCharMode()) {
            return SimplifiedKeypadConfig.createUseEndChar();
        }
        throw new IllegalStateException("keypad configuration panel is in an unknown state");
    }


    /**
     * Enabled end-char mode is always valid, and an unknown mode is invalid.
     */
    @Override
    public boolean isValid() {
        if (!getEnableCheckBox().isSelected()) {
            return true;
        } else if (isFixedLengthMode()) {
            return getPinLengthField().isValid();
        } else {
            return isEndCharMode();
        }
    }

    /**
     * Empty on purpose, because the delimiter is fixed.
     */
    @Override
    JPanel createEndCharPanel() {
        JPanel panel = new JPanel();
        return panel;
    }


}
