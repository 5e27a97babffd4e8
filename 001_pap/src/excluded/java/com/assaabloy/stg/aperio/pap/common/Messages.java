/*
 * Resolves translated UI texts for the locale chosen in the user settings, through one eagerly
 * created shared instance. The constructor reads the language once and makes it the default for
 * Swing option panes and file choosers, so later settings changes are not seen by this instance.
 * getMessage looks a key up and substitutes numbered placeholders itself, returning the key in
 * braces when it is missing. getMnemonic reads the key with a .mnemonic suffix and fails hard when
 * it is absent.
 */
package com.assaabloy.stg.aperio.pap.common;

import com.assaabloy.stg.aperio.pap.gui.control.UserSettingsStore;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;

import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.springframework.context.NoSuchMessageException;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;
import org.tinylog.Logger;

public final class Messages {

  /**
   * Built during class initialisation, so the user settings store must be usable by the time
   * Messages is first touched.
   */
  public static final Messages INSTANCE = new Messages();
  public static final String BASE_PACKAGE = "/com/assaabloy/stg/aperio/pap";
  private static final String BUNDLE_BASENAME = BASE_PACKAGE + "/res/translation";
  private final ReloadableResourceBundleMessageSource messageSource
      = new ReloadableResourceBundleMessageSource();
  private final Locale locale;

  private Messages() {
    this.messageSource.setBasename(BUNDLE_BASENAME);
    // Do not use Java defaults for unsupported languages.
    this.messageSource.setFallbackToSystemLocale(false);
    this.locale = UserSettingsStore.getInstance().getUserSettings().getLanguage().getLocale();

    JOptionPane.setDefaultLocale(this.locale);
    JFileChooser.setDefaultLocale(this.locale);
  }

  public String getMessage(String messageKey, Object... messageArgs) {
    try {
      return formatMessage(messageKey, messageArgs);
    } catch (NoSuchMessageException e) {
      Logger.warn(e, "Missing translation key: " + messageKey);
      // A missing key yields e.g. {door.name} instead of failing, so the gap shows up in the UI.
      return '{' + messageKey + '}';
    }
  }

  private String formatMessage(String messageKey, Object... messageArgs) {
    // Arguments are passed as null here, so placeholders are replaced below by literal text
    // substitution; e.g. the pattern "{0} of {1}" with args 3 and 5 becomes "3 of 5".
    String message = this.messageSource.getMessage(messageKey, null, this.locale);
    for (int i = 0; i < messageArgs.length; i++) {
      String currentArgument = messageArgs[i].toString();
      message = message.replace('{' + Integer.toString(i) + '}', currentArgument);
    }

    return message;
  }

  public char getMnemonic(String messageKey) {
    String compoundKey = messageKey + ".mnemonic";

    try {
      String message = this.messageSource.getMessage(compoundKey, null, this.locale);

      return message.charAt(0);
    } catch (NoSuchMessageException e) {
      throw ErrorFactory.create("Invalid mnemonic translation key: " + compoundKey, e);
    }
  }

  public Locale getLocale() {
    return locale;
  }
}
