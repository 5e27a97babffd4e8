/*
 * Checks passwords held as char arrays. isValid applies only the length and character-type rules,
 * while validate also rejects listed forbidden values and a mismatching repetition. validate
 * reports just the first failing rule, in that fixed order, as an enum whose message key can be
 * looked up for display.
 */
package com.assaabloy.stg.aperio.pap.common;

import java.util.Arrays;

public final class PasswordValidator {

  public static final int MIN_LENGTH = 8;

  private PasswordValidator() {
  }

  public static boolean isValid(char[] textToValidate) {
    return hasMinimumLength(textToValidate) && hasRequiredCharacterTypes(textToValidate);
  }

  /**
   * A text that is too short reports TOO_SHORT even if it also differs from matchingText, because
   * the later checks are not reached.
   */
  public static PasswordValidationResult validate(char[] textToValidate, char[] matchingText,
                                                  String... forbiddenValues) {
    if (!hasMinimumLength(textToValidate)) {
      return PasswordValidationResult.TOO_SHORT;
    }
    if (!hasRequiredCharacterTypes(textToValidate)) {
      return PasswordValidationResult.MISSING_REQUIRED_CHARACTER_TYPE;
    }
    if (!isNotForbidden(textToValidate, forbiddenValues)) {
      return PasswordValidationResult.NOT_ALLOWED;
    }
    if (!isIdentical(textToValidate, matchingText)) {
      return PasswordValidationResult.NOT_IDENTICAL;
    }
    return PasswordValidationResult.VALID;
  }

  private static boolean hasMinimumLength(char... textToValidate) {
    return textToValidate.length >= MIN_LENGTH;
  }

  private static boolean hasRequiredCharacterTypes(char... textToValidate) {
    boolean containsLowercase = false;
    boolean containsUppercase = false;
    boolean containsDigit = false;
    // The else-if chain counts each character for one class only; symbols and letters without case
    // count for none. E.g. "abcdefg1" has a digit and lowercase letters but no uppercase, so it
    // fails.
    for (char c : textToValidate) {
      if (Character.isDigit(c)) {
        containsDigit = true;
      } else if (Character.isUpperCase(c)) {
        containsUppercase = true;
      } else if (Character.isLowerCase(c)) {
        containsLowercase = true;
      }
    }
    return containsDigit && containsLowercase && containsUppercase;
  }

  private static boolean isNotForbidden(char[] textToValidate, String... forbiddenValues) {
    for (String forbiddenValue : forbiddenValues) {
      // Comparison is exact and case-sensitive.
      if (Arrays.equals(textToValidate, forbiddenValue.toCharArray())) {
        return false;
      }
    }
    return true;
  }


  private static boolean isIdentical(char[] password, char[] passwordRepeated) {
    return Arrays.equals(password, passwordRepeated);
  }

  public enum PasswordValidationResult {
    /**
     * VALID also carries a key, so callers can display every result the same way.
     */
    VALID("text.empty"),
    TOO_SHORT("password.requirement.too.short"),
    MISSING_REQUIRED_CHARACTER_TYPE("password.requirement.missing.required.character.type"),
    NOT_ALLOWED("password.requirement.not.allowed"),
    NOT_IDENTICAL("password.requirement.not.identical");

    private final String messageKey;

    PasswordValidationResult(String messageKey) {
      this.messageKey = messageKey;
    }

    public String getMessageKey() {
      return messageKey;
    }
  }
}
