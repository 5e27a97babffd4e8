/*
 * Implements a PlainDocument that checks every insertion before applying it. insertString builds
 * the text as it would look after the insert, tests it against the specification, and then either
 * inserts it or logs at debug level and beeps. Only insertString is overridden, so only insertions
 * go through this check. The nested StringSpecification classes each implement isSatisfiedBy by
 * calling their own accepts method.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation;

import com.assaabloy.stg.aperio.pap.common.NumberFormats;
import com.assaabloy.stg.commons.specification.Specification;

import java.awt.Toolkit;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.tinylog.Logger;

public class ValidatedDocument extends PlainDocument {

  private final Specification<String> specification;

  public ValidatedDocument(Specification<String> specification) {
    this.specification = specification;
  }

  @Override
  public void insertString(int offs, String str, AttributeSet attrs) throws BadLocationException {
    AbstractDocument.Content content = getContent();
    // The content ends with an implicit newline, which is left out of the checked text
    String currentText = insertAt(offs, content.getString(0, content.length() - 1), str);
    if (specification.isSatisfiedBy(currentText)) {
      super.insertString(offs, str, attrs);
    } else {
      // The lambda defers building the message until debug logging is enabled.
      Logger.debug(() -> "Specification " + this.specification + " was not satisfied");
      beep();
    }
  }

  String insertAt(int index, String original, String string) {
    // The index must lie between 0 and the original length, or substring throws
    // StringIndexOutOfBoundsException; for example insertAt(2, "abcd", "X") gives "abXcd".
    String front = original.substring(0, index);
    String back = original.substring(index);
    return front + string + back;
  }

  private static void beep() {
    Toolkit.getDefaultToolkit().beep();
  }


  public static class DigitsOnly extends StringSpecification {

    /**
     * \A and \z anchor the whole string, and \d* allows the empty string, so deleting down to an
     * empty field stays valid.
     */
    private static final String regexText = "\\A(\\d*)\\z";
    private static final Pattern compiledPattern = Pattern.compile(regexText);

    public boolean accepts(String s) {
      if (s == null) {
        return false;
      }
      Matcher m = compiledPattern.matcher(s);
      return m.matches();
    }

    @Override
    public String toString() {
      return "(match regexp " + regexText + ")";
    }

    @Override
    public boolean isSatisfiedBy(String t) {
      return accepts(t);
    }

  }

  public static class HexDigits extends StringSpecification {

    /**
     * matches() requires the whole string to match, so "" passes and "0x1F" fails.
     */
    private static final String regexText = "[0-9a-fA-F]*";
    private static final Pattern compiledPattern = Pattern.compile(regexText);

    public boolean accepts(String s) {
      return s != null && compiledPattern.matcher(s).matches();
    }

    @Override
    public String toString() {
      return "(match regexp " + regexText + ")";
    }

    @Override
    public boolean isSatisfiedBy(String t) {
      return accepts(t);
    }

  }

  public static class MaxDecimal extends StringSpecification {

    private final double maximum;

    public MaxDecimal(double maximum) {
      this.maximum = maximum;
    }

    public boolean accepts(String text) {
      try {
        // A number that cannot be parsed, whether signalled by ParseException or
        // NumberFormatException, gives false.
        return text != null && NumberFormats.parseDouble(text) <= maximum;
      } catch (ParseException | NumberFormatException e) {
        return false;
      }
    }

    @Override
    public String toString() {
      return "(value <= " + maximum + ")";
    }

    @Override
    public boolean isSatisfiedBy(String t) {
      return accepts(t);
    }

  }

  public static class MaxLength extends StringSpecification {

    private final long maxLength;

    public MaxLength(long maxLength) {
      this.maxLength = maxLength;
    }

    public boolean accepts(String s) {
      // Null is rejected; the length is counted in UTF-16 chars.
      return s != null && s.length() <= maxLength;
    }

    @Override
    public String toString() {
      return "(characters <= " + maxLength + ")";
    }

    @Override
    public boolean isSatisfiedBy(String t) {
      return accepts(t);
    }

  }

  public static class MaxValue extends StringSpecification {

    private final long maximum;

    public MaxValue(long maximum) {
      this.maximum = maximum;
    }

    public boolean accepts(String text) {
      try {
        // Long.parseLong rejects "" and non-numeric text, so both give false, while "-5" passes a
        // maximum of 255.
        return Long.parseLong(text) <= maximum;
      } catch (NumberFormatException e) {
        return false;
      }
    }

    @Override
    public String toString() {
      return "(value <= " + maximum + ")";
    }

    @Override
    public boolean isSatisfiedBy(String t) {
      return accepts(t);
    }

  }

  public static class MinValue extends StringSpecification {

    private final long minimum;

    public MinValue(long minimum) {
      this.minimum = minimum;
    }

    public boolean accepts(String text) {
      try {
        // Empty or non-numeric text gives false; with a minimum of 0, "-1" fails and "300" passes
        // this check.
        return Long.parseLong(text) >= minimum;
      } catch (NumberFormatException e) {
        return false;
      }
    }

    @Override
    public String toString() {
      return "(value >= " + minimum + ")";
    }

    @Override
    public boolean isSatisfiedBy(String t) {
      return accepts(t);
    }

  }

  public static class NonZero extends StringSpecification {

    public boolean accepts(String text) {
      try {
        // "0", "00" and "-0" all parse to 0 and fail; text that is not a long also fails.
        return text != null && Long.parseLong(text) != 0;
      } catch (NumberFormatException e) {
        return false;
      }

    }

    @Override
    public String toString() {
      return "(value != 0)";
    }

    @Override
    public boolean isSatisfiedBy(String t) {
      return accepts(t);
    }

  }
}
