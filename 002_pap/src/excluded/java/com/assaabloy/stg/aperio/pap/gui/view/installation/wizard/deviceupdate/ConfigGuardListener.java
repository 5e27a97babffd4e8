/*
 * Gates a button's click handling behind checks on a text field. The constructor captures the
 * button's current action listeners and removes them from the button, and actionPerformed replays
 * them only after the checks pass. The validator must first report a configuration, otherwise an
 * error dialog is shown and nothing else runs. When the field's text is in the given list, the
 * user is asked and may stop the event there, and otherwise the captured listeners run in their
 * original order with the same event.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.deviceupdate;

import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Guards a button by removing its event listeners and inject a guard into the event chain.
 */
class ConfigGuardListener implements ActionListener {

    private final JTextField input;
    private final List<String> allowedValues;
    /**
     * Snapshot taken once at construction, so listeners added to the button afterwards are not
     * part of it.
     */
    private final ActionListener[] originalListeners;
    private final Dialogs dialogs;
    private final ConfigValidator validator;


    ConfigGuardListener(JButton button, JTextField input, List<String> allowedValues, Dialogs dialogs, ConfigValidator validator) {
        this.input = input;
        this.allowedValues = Collections.unmodifiableList(allowedValues);
        this.dialogs = dialogs;
        this.validator = validator;
        originalListeners = button.getActionListeners();
        for (ActionListener listener : originalListeners) {
            button.removeActionListener(listener);
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        if (!validator.hasConfiguration()) {
            dialogs.showError("wizard.page.device-update.config.empty.configuration.message",
                    "wizard.page.device-update.config.empty.configuration.tittle");
            return;
        }

        // Short-circuit: the dialog only appears when the field text equals a listed value, and a
        // true answer from askCancel drops the event.
        if (isDuplicate() && dialogs.askCancel(
                "wizard.page.device-update.config.duplicate.dialog.message",
                "wizard.page.device-update.config.title")) {
            return;
        }

        for (ActionListener listener : originalListeners) {
            listener.actionPerformed(event);
        }
    }

    private boolean isDuplicate() {
        return allowedValues.contains(input.getText());
    }
}
