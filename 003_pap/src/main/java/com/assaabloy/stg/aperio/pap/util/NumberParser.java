/*
 * Converts between doubles and text using a formatter for the translator's locale, without
 * grouping separators and with at least one fraction digit. Parsing is strict: the whole text must
 * be used, or ParseException is thrown.
 */
package com.assaabloy.stg.aperio.pap.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

public final class NumberParser {

  private NumberParser () {
    // Preventing instantiations
  }

  public static double parseStringToDouble (String text) throws ParseException {
    if (text == null) {
      throw new ParseException("The input text was null.", 0);
    }

    // Tracking the position lets trailing text be detected; parse alone would take "12abc" as 12.
    ParsePosition parsePosition = new ParsePosition(0);
    Number number = createFormatter().parse(text, parsePosition);

    if (number == null || parsePosition.getIndex() != text.length()) {
      // When the number parsed but text remained, the error index is still -1, since the parser
      // recorded no error.
      throw new ParseException(
          "Failed to parse \"" + text + "\" as a double.",
          parsePosition.getErrorIndex());
    }

    return number.doubleValue();
  }

  public static String parseDoubleToString(double  value) {
    // Formats with the same settings, e.g. 2 becomes "2.0" in a locale with a dot separator.
    return createFormatter().format(value);
  }

  /**
   *
   * Method responsible to create {@link NumberFormat} with all common configurations.
   *
   * @return a {@link NumberFormat} instance
   */
  private static NumberFormat createFormatter () {
    // A new formatter per call, so the decimal separator follows the translator's current locale,
    // e.g. "1,5" parses as 1.5 where the comma is the separator.
    NumberFormat formatter = DecimalFormat.getInstance(ResourceBundlePAP.TRANSLATOR.getLocale());
    // With grouping off, a grouping separator ends the parse, so "1,000" in an English locale
    // leaves text unused and is rejected.
    formatter.setGroupingUsed(false);
    formatter.setMinimumFractionDigits(1);
    return formatter;
  }
}
