/*
 * Pairs a password field with a confirmation field, which share one Enter key listener, adds both
 * to a form under their label keys, and checks them together against the password policy. validate
 * passes both entries and an optional list of forbidden words to PasswordPolicy.check. On any
 * result other than VALID it shows an error dialog keyed by that result and returns false.
 * hasPasswords and clear act on both fields together, while getPassword reads only the first
 * field.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.password;

import com.assaabloy.stg.aperio.pap.common.PasswordPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;

import java.awt.event.KeyListener;

public class PasswordEntry {

    private final Dialogs dialogs;
    private final String passwordLabel;
    private final String confirmLabel;
    private final PapPasswordField password;
    private final PapPasswordField confirmPassword;

    public PasswordEntry(final Dialogs dialogs, final KeyListener enterListener) {
        this("password", "password.confirm", dialogs, enterListener);
    }

    public PasswordEntry(
            final String passwordLabel,
            final String confirmLabel,
            final Dialogs dialogs,
            final KeyListener enterListener
    ) {
        this.passwordLabel = passwordLabel;
        this.confirmLabel = confirmLabel;
        this.dialogs = dialogs;
        // The two fields get distinct component names so they can be told apart by name.
        password = new PapPasswordField(enterListener, "PasswordField");
        confirmPassword = new PapPasswordField(enterListener, "ConfirmPasswordField");
    }

    public void addTo(final FormBuilder formBuilder) {
        formBuilder.addLabeledField(passwordLabel, password);
        formBuilder.addLabeledField(confirmLabel, confirmPassword);
    }

    /**
     * Calling validate() with no arguments passes an empty array as the blacklist.
     */
    public boolean validate(final String... blacklist) {
        final PasswordPolicy.Result valid = PasswordPolicy.check(
                password.getPassword(),
                confirmPassword.getPassword(),
                blacklist);
        if (valid != PasswordPolicy.Result.VALID) {
            // The policy result's own message key is shown, so each kind of rejection gets its own
            // text under a common title key.
            dialogs.showError(valid.getMessageKey(), "password.not.allowed");
            return false;
        }
        return true;
    }

    public boolean hasPasswords() {
        // True only when both fields hold at least one character; one empty field is enough to
        // give false.
        return password.hasPassword() && confirmPassword.hasPassword();
    }

    /**
     * Reads only the first field and copies its chars into a String.
     */
    public String getPassword() {
        return new String(password.getPassword());
    }

    public void clear() {
        password.clear();
        confirmPassword.clear();
    }
}
