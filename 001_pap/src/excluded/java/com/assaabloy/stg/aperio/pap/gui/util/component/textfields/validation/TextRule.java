/*
 * Defines serializable predicates over a text string, with nested implementations for numeric
 * bounds, length limits and an integer pattern. Each accepts returns a boolean instead of throwing
 * for numeric input that cannot be parsed.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.NumberFormats;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public interface TextRule extends Serializable {

  boolean accepts(String text);

  class DoubleAtLeast implements TextRule {

    private static final long serialVersionUID = 1L;
    private final double minimum;

    public DoubleAtLeast(double minimum) {
      this.minimum = minimum;
    }

    @Override
    public boolean accepts(String text) {
      try {
        // Null and empty text are rejected before parsing; a ParseException also gives false.
        return text != null && !text.isEmpty() && NumberFormats.parseDouble(text) >= minimum;
      } catch (ParseException e) {
        return false;
      }
    }

  }

  class EvenLength implements TextRule {

    private static final long serialVersionUID = 1L;
    public static final int divisor = 2;

    @Override
    public boolean accepts(String text) {
      // Null is rejected, and the empty string passes because 0 % 2 == 0; for example "ab" passes
      // and "abc" fails.
      return text != null && text.length() % divisor == 0;
    }

  }

  class ExactLength implements TextRule {

    private static final long serialVersionUID = 1L;
    private final int length;

    public ExactLength(int length) {
      this.length = length;
    }

    @Override
    public boolean accepts(String text) {
      // Unlike the other rules this has no null check, so text must not be null.
      return text.length() == length;
    }

  }

  class IntegerPattern implements TextRule {

    private static final long serialVersionUID = 1L;
    /**
     * Matches either exactly "0", or an optional minus followed by a non-zero digit and any
     * further digits; "-12" passes, while "-0", "007" and "+5" fail. There is no length limit, so
     * values beyond the long range still match.
     */
    private static final String regex = "(^[0]{1}$|^[-]?[1-9]{1}\\d*$)";
    private static final Pattern compiledPattern =
        Pattern.compile(regex);

    @Override
    public boolean accepts(String text) {
      if (text == null) {
        return false;
      }
      Matcher m = compiledPattern.matcher(text);
      return m.matches();
    }

    @Override
    public String toString() {
      return "(match regexp " + regex + ")";
    }

  }

  class LongAtLeast implements TextRule {

    private static final long serialVersionUID = 1L;
    private final long minimum;

    public LongAtLeast(long minimum) {
      this.minimum = minimum;
    }

    @Override
    public boolean accepts(String text) {
      try {
        // Null and empty text are rejected before parsing; text that does not start with a number
        // throws ParseException, which gives false.
        return text != null && !text.isEmpty() && parseLocalized(text) >= minimum;
      } catch (ParseException e) {
        return false;
      }
    }

    /**
     * Uses the number format of the translator's locale, which accepts grouping separators.
     * NumberFormat.parse reads only a leading number, so "12abc" gives 12. longValue drops any
     * fraction, so "3.7" gives 3 in an English locale.
     */
    private static long parseLocalized(String text) throws ParseException {
      return NumberFormat.getNumberInstance(ResourceBundlePAP.TRANSLATOR.getLocale())
          .parse(text)
          .longValue();
    }

  }

  class LongAtMost implements TextRule {

    private static final long serialVersionUID = 1L;
    private final long maximum;

    public LongAtMost(long maximum) {
      this.maximum = maximum;
    }

    @Override
    public boolean accepts(String text) {
      try {
        // Not locale-aware: "1,000", empty text and values outside the long range all throw
        // NumberFormatException and give false. Long.parseLong(null) also throws
        // NumberFormatException, so null gives false as well.
        return Long.parseLong(text) <= maximum;
      } catch (NumberFormatException e) {
        return false;
      }
    }

    @Override
    public String toString() {
      return "(value <= " + maximum + ")";
    }

  }

  class MinLength implements TextRule {

    private static final long serialVersionUID = 1L;
    private final int minLength;

    public MinLength(int minLength) {
      this.minLength = minLength;
    }

    @Override
    public boolean accepts(String text) {
      // Null is rejected; the length is counted in UTF-16 chars.
      return text != null && text.length() >= minLength;
    }

  }
}
