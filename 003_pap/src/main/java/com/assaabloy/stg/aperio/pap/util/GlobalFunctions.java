/*
 * Holds static helpers for the UI layer: building SansSerif fonts, wrapping an object's text in
 * quotes, brackets or parentheses, checking a selection index, splitting camel-case words,
 * shortening a string to a hash number, and turning a collection into a String array.
 */
package com.assaabloy.stg.aperio.pap.util;

import java.awt.Font;
import java.util.Collection;

import org.apache.commons.lang.StringUtils;

public final class GlobalFunctions {

  public static final int NONE_SELECTED_ITEM = -1;
  /**
   * 100,000, the modulus used to shorten hash codes.
   */
  private static final int HASH_COMPRESSOR = 100 * 1000;

  private GlobalFunctions () {
    // Preventing instantiations
  }

  public static Font createDefaultBoldFont () {
    return createFont(Font.BOLD, GlobalConstant.FONT_SIZE_11);
  }

  public static Font createBoldFontWithSize (final int size) {
    return createFont(Font.BOLD, size);
  }

  /**
   * Package-private so GlobalConstant can build its fonts with the same family name.
   */
  static Font createFont(final int style, final int size) {
    return new Font(GlobalConstant.FONT_NAME, style, size);
  }

  public static String addQuotationMarks (final Object objectToFormat) {
    // A null argument throws NullPointerException from toString; the same holds for the bracket
    // and parenthesis helpers.
    return "\"" + objectToFormat.toString() + "\"";
  }

  public static String addBrackets (final Object objectToFormat) {
    return "[" + objectToFormat.toString() + "]";
  }

  public static String addParentheses (final Object objectToFormat) {
    return "(" + objectToFormat.toString() + ")";
  }

  public static String capitalize (final String textToFormat) {
    return StringUtils.capitalize(textToFormat);
  }

  /**
   * Only -1 means no selection; any other index, negative or not, counts as selected.
   */
  public static boolean isSelectedItem(final int index) {
    return index != NONE_SELECTED_ITEM;
  }

  public static String splitCamelCase(String s) {
    // Inserts a space at each of three boundaries: before the last capital of an acronym that
    // starts a word, before a capital that follows a non-capital, and between a letter and a
    // non-letter. E.g. "parseXMLFile2" becomes "parse XML File 2".
    return s.replaceAll(
      String.format("%s|%s|%s",
         "(?<=[A-Z])(?=[A-Z][a-z])",
         "(?<=[^A-Z])(?=[A-Z])",
         "(?<=[A-Za-z])(?=[^A-Za-z])"
      ),
      " "
   );
  }

  public static String getCensoredString(String string) {
    // Java's remainder keeps the sign, so the result lies from -99999 to 99999, e.g. hash 1234567
    // gives "34567".
    return String.valueOf(string.hashCode() % HASH_COMPRESSOR);
  }

  public static <E> String[] toStringArray(Collection<E> list) {
    // The array is sized from size() and filled in iteration order; a null element throws
    // NullPointerException.
    String[] stringArray = new String[list.size()];

    int i = 0;
    for (E entry : list) {
      stringArray[i++] = entry.toString();
    }

    return stringArray;
  }
}
