/*
 * Wraps an OK button so that saving under an existing configuration name needs confirmation. It
 * removes the button's current listeners, keeps them, and calls them itself only when the name is
 * new or the user does not decline the dialog.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config;

import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Guards against adding configurations with names that already exist.
 */
class DuplicateNameGuard implements ActionListener {
    private final JTextField nameField;
    private final List<String> existingNames;
    private final ActionListener[] originalListeners;
    private final Dialogs dialog;

    DuplicateNameGuard(JButton button, JTextField nameField, List<String> existingNames, Dialogs dialog) {
        this.nameField = nameField;
        // An unmodifiable view of the caller's list, so later changes to that list still count
        // when checking.
        this.existingNames = Collections.unmodifiableList(existingNames);
        this.dialog = dialog;

        // Listeners are captured and removed now; ones added to the button after this point run
        // directly, without the guard.
        originalListeners = button.getActionListeners();
        for (ActionListener original : originalListeners) {
            button.removeActionListener(original);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Declining stops the event here, so none of the original listeners run and the dialog
        // stays open for another name.
        if (isDuplicate() && dialog.isDeclined("wizard.page.device-update.config.duplicate.dialog.message", "fw-upgrade.config.title")) {
            return;
        }

        for (ActionListener original : originalListeners) {
            original.actionPerformed(e);
        }
    }

    private boolean isDuplicate() {
        // Exact match using equals: "Door 1" and "door 1" are not treated as duplicates.
        return existingNames.contains(nameField.getText());
    }
}
