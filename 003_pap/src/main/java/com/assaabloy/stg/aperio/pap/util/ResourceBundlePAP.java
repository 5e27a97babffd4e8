package com.assaabloy.stg.aperio.pap.util;

import com.assaabloy.stg.aperio.pap.gui.control.PreferencesController;

import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.NoSuchMessageException;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;

public final class ResourceBundlePAP {

  private static final Log LOGGER = LogFactory.getLog(ResourceBundlePAP.class); // NOSONAR
  /**
   * Built during class initialisation, so the user settings are read and the Swing dialog locales
   * set as soon as this class is first used.
   */
  public static final ResourceBundlePAP TRANSLATOR = new ResourceBundlePAP();
  /** Root path in the resource directory. Useful for avoiding "magic strings". */
  public static final String ROOT_PATH = "/com/assaabloy/stg/aperio/pap";
  private static final String TRANSLATION_PATH = ROOT_PATH + "/res/translation";

  private final ReloadableResourceBundleMessageSource resourceBundleMessageSource = new ReloadableResourceBundleMessageSource();
  private final Locale locale;

  private ResourceBundlePAP() {
    resourceBundleMessageSource.setBasename(TRANSLATION_PATH);
    // Without this, a missing language file would fall back to the operating system language
    // instead of the base file.
    resourceBundleMessageSource.setFallbackToSystemLocale(false);
    // The locale is fixed at construction; a changed preference takes effect only after restart.
    locale = PreferencesController.getInstance().loadUserSettings().getPapLocale().getLocale();
    JOptionPane.setDefaultLocale(locale);
    JFileChooser.setDefaultLocale(locale);
  }

  /**
   * Main translation method for the client application. Placeholders are replaced directly instead of
   * through message formatting, so apostrophes in the translations are kept as they are.
   *
   * @param translationKey from the .properties file.
   * @param args values that replace the numbered placeholders ({0}, {1}, ...) in the string.
   * @return translated text.
   */
  public String translate(String translationKey, Object...args) {
    try {
      return translateAndFixApostropheProblem(translationKey, args);
    } catch (NoSuchMessageException e) {
      LOGGER.warn("Missing translation key: " + translationKey, e);
      // A missing key shows up in the UI as "{key}" instead of failing.
      return "{" + translationKey + "}";
    }
  }

  private String translateAndFixApostropheProblem(String translationKey, Object...args) {
    // Passing no arguments here skips MessageFormat, so single apostrophes survive; placeholders
    // are then replaced by plain text substitution.
    String message = resourceBundleMessageSource.getMessage(translationKey, null, locale);
    for (int i = 0; i < args.length; i++) {
      // A null argument throws NullPointerException.
      message = message.replace("{"+i+"}", args[i].toString());
    }
    return message;
  }

  public char getMnemonic(String baseTranslationKey) {
    String mnemonicTranslationKey = baseTranslationKey + ".mnemonic";
    try {
      // Only the first character of the mnemonic entry is used; an empty entry throws
      // StringIndexOutOfBoundsException.
      return resourceBundleMessageSource.getMessage(mnemonicTranslationKey, null, locale).charAt(0);
    } catch (NoSuchMessageException e) {
      throw new IllegalArgumentException("Invalid mnemonic translation key: " + mnemonicTranslationKey, e);
    }
  }

  public Locale getLocale() {
    return locale;
  }
}
