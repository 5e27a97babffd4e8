/*
 * Pairs a password field with a confirmation field; both use the same submit key listener and have
 * their own component names. register adds both to a FormBuilder under their label keys. validate
 * passes both entered passwords, plus any extra violation strings, to PasswordValidator, and
 * reports any non-VALID result through the DialogHelper. getPassword reads only the first field,
 * and clear empties both fields.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.password;

import com.assaabloy.stg.aperio.pap.common.PasswordValidator;
import com.assaabloy.stg.aperio.pap.gui.util.DialogHelper;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;

import java.awt.event.KeyListener;

/**
 * A password field together with its confirmation field.
 */
public class PasswordPair {

  private final DialogHelper messageReporter;
  private final String passwordKey;
  private final String confirmKey;
  private final PapPasswordField passwordField;
  private final PapPasswordField confirmField;

  public PasswordPair(DialogHelper messageReporter, KeyListener submit) {
    // Default label keys, used by register as the labels for the two fields.
    this("password", "password.confirm", messageReporter, submit);
  }

  public PasswordPair(String passwordKey, String confirmKey, DialogHelper messageReporter,
      KeyListener submit) {
    this.passwordKey = passwordKey;
    this.confirmKey = confirmKey;
    this.messageReporter = messageReporter;
    // Each field gets a distinct component name, while both share the same submit listener.
    this.passwordField = new PapPasswordField(submit, "PasswordField");
    this.confirmField = new PapPasswordField(submit, "ConfirmPasswordField");
  }

  public void register(FormBuilder formBuilder) {
    formBuilder.addLabelAndField(passwordKey, passwordField);
    formBuilder.addLabelAndField(confirmKey, confirmField);
  }

  /**
   * The violations are passed unchanged to PasswordValidator; on failure the error dialog uses the
   * result's own message key together with "password.not.allowed", and the method returns false.
   */
  public boolean validate(String... violations) {
    PasswordValidator.PasswordValidationResult result =
        PasswordValidator.validate(passwordField.getPassword(), confirmField.getPassword(),
            violations);
    if (result != PasswordValidator.PasswordValidationResult.VALID) {
      messageReporter.showErrorMessage(
          result.getMessageKey(),
          "password.not.allowed");
      return false;
    }
    return true;
  }

  /**
   * True if both password and confirm field are complete
   */
  public boolean isComplete() {
    return passwordField.isComplete() && confirmField.isComplete();
  }

  /**
   * @return the entered password
   */
  public String getPassword() {
    // Turns the char array from the main field into a String; the confirmation field is not read
    // here.
    return new String(passwordField.getPassword());
  }

  public void clear() {
    passwordField.clear();
    confirmField.clear();
  }
}
