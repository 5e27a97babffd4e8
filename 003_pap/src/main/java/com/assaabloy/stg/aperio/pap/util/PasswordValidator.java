/*
 * Checks passwords against fixed rules: at least MIN_PASSWORD_LENGTH characters, plus at least one
 * digit, one uppercase and one lowercase letter. The String overload answers only those two rules.
 * The char[] overload also rejects listed passwords and a mismatching confirmation, and it reports
 * the first failing rule as a Result whose translation key can be shown to the user.
 */
package com.assaabloy.stg.aperio.pap.util;

import java.util.Arrays;

public final class PasswordValidator {
  public static final int MIN_PASSWORD_LENGTH = 8;

  private PasswordValidator() {
  }

  public static boolean isPasswordValid(String password) {
    return isLongEnough(password.toCharArray()) && containsNumberUppercaseLowercase(password.toCharArray());
  }

  /**
   * Checks run in a fixed order and the first failure wins: "abc" gives TOO_SHORT, not
   * MISSING_REQUIRED_CHARACTER_TYPE, and a mismatching confirmation is reported only once every
   * other rule passes; "Passw0rd" with an identical confirmation and no matching disallowed entry
   * gives VALID.
   */
  public static Result isPasswordValid(char[] password, char[] confirmedPassword, String...disallowedPasswords) {
    if (!isLongEnough(password)) {
      return Result.TOO_SHORT;
    } else if (!containsNumberUppercaseLowercase(password)) {
      return Result.MISSING_REQUIRED_CHARACTER_TYPE;
    } else if (!isAllowed(password, disallowedPasswords)) {
      return Result.NOT_ALLOWED;
    } else if (!arePasswordsIdentical(password, confirmedPassword)) {
      return Result.NOT_IDENTICAL;
    } else {
      return Result.VALID;
    }
  }

  private static boolean isLongEnough(char... password ) {
    return password.length >= MIN_PASSWORD_LENGTH;
  }

  /**
   * Each character counts for at most one class, tested digit first; characters in none of the
   * classes, such as '!', are ignored rather than rejected.
   */
  private static boolean containsNumberUppercaseLowercase(char... password) {
    boolean containsLowerCaseCharacter = false;
    boolean containsUpperCaseCharacter = false;
    boolean containsDigit = false;
    for (char character : password) {
      if (Character.isDigit(character)) {
        containsDigit = true;
      } else if (Character.isUpperCase(character)) {
        containsUpperCaseCharacter = true;
      } else if (Character.isLowerCase(character)) {
        containsLowerCaseCharacter = true;
      }
    }
    return containsDigit && containsLowerCaseCharacter && containsUpperCaseCharacter;
  }

  private static boolean isAllowed(char[] password, String...disallowedPasswords) {
    for (String disallowedPassword : disallowedPasswords) {
      // The comparison is exact and case-sensitive, so "Password1" does not block "password1".
      if (Arrays.equals(password, disallowedPassword.toCharArray())) {
        return false;
      }
    }
    return true;
  }

  private static boolean arePasswordsIdentical(char[] password, char[] confirmedPassword) {
    return Arrays.equals(password, confirmedPassword);
  }

  public enum Result {
    VALID ("text.empty"),
    TOO_SHORT ("password.requirement.too.short"),
    MISSING_REQUIRED_CHARACTER_TYPE ("password.requirement.missing.required.character.type"),
    NOT_ALLOWED ("password.requirement.not.allowed"),
    NOT_IDENTICAL ("password.requirement.not.identical");

    private final String translationKey;

    private Result(String translationKey) {
      this.translationKey = translationKey;
    }

    public String getTranslationKey() {
      return translationKey;
    }
  }
}
