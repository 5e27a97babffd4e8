/*
 * Holds the bracketed translation of text.unknown, resolved once at initialization.
 */
package com.assaabloy.stg.aperio.pap.util;

public interface CommonTranslatedMessages {
  public static final String UNKNOWN = GlobalFunctions.addBrackets(
          ResourceBundlePAP.TRANSLATOR.translate("text.unknown"));
}
