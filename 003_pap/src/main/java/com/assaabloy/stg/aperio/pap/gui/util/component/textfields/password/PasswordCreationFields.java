/*
 * Pairs a password field with a confirmation field that share one key listener and differ only by
 * component name. Callers add both to a panel with addToBuilder. The validity check passes both
 * entries and any disallowed passwords to PasswordValidator, and shows an error dialog when the
 * result is not VALID. reset clears both fields.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.password;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.util.PasswordValidator;

import java.awt.event.KeyListener;

/**
 * Abstractions for the two components (and dialogs) that are typically needed when entering a new password.
 */
public class PasswordCreationFields {

    private final UsefulWindowUtils usefulWindowUtils;
    /**
     * Translation keys handed to the builder together with the matching field.
     */
    private final String passwordTranslationKey;
    private final String confirmPasswordTranslationKey;
    private final PapPasswordField passwordField;
    private final PapPasswordField confirmPasswordField;

    public PasswordCreationFields(final UsefulWindowUtils usefulWindowUtils, final KeyListener keyListener) {
        this("password", "password.confirm", usefulWindowUtils, keyListener);
    }

    public PasswordCreationFields(final String passwordTranslationKey, final String confirmPasswordTranslationKey, final UsefulWindowUtils usefulWindowUtils, final KeyListener keyListener) {
        this.passwordTranslationKey = passwordTranslationKey;
        this.confirmPasswordTranslationKey = confirmPasswordTranslationKey;
        this.usefulWindowUtils = usefulWindowUtils;
        this.passwordField = new PapPasswordField(keyListener, "PasswordField");
        this.confirmPasswordField = new PapPasswordField(keyListener, "ConfirmPasswordField");
    }


    public void addToBuilder(final PapPanelBuilder builder) {
        builder.addField(passwordTranslationKey, this.passwordField);
        builder.addField(confirmPasswordTranslationKey, this.confirmPasswordField);
    }

    /**
     * Returns true only for Result.VALID; any other result opens an error dialog using that
     * result's translation key and returns false. Passing no disallowed passwords gives an empty
     * array.
     */
    public boolean showErrorToUserIfNecessaryAndReturnPasswordValidity(final String... disallowedPasswords) {
        final PasswordValidator.Result validationResult = PasswordValidator.isPasswordValid(this.passwordField.getPassword(), this.confirmPasswordField.getPassword(), disallowedPasswords);
        if (validationResult != PasswordValidator.Result.VALID) {
            usefulWindowUtils.showErrorDialog(validationResult.getTranslationKey(), "password.not.allowed");
            return false;
        }
        return true;
    }

    public boolean isPasswordEntered() {
        // True only when both fields hold at least one character; the two entries are not compared
        // here.
        return this.passwordField.isPasswordEntered() && this.confirmPasswordField.isPasswordEntered();
    }

    public String getPassword() {
        // Builds the result from the first field only; the confirmation field is never read.
        return new String(this.passwordField.getPassword());
    }

    public void reset(){
        this.passwordField.reset();
        this.confirmPasswordField.reset();
    }
}
