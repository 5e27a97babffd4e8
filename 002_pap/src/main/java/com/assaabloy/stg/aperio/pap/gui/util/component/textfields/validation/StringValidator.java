package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.NumberParser;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.regex.Pattern;

public interface StringValidator extends Serializable {
    boolean isValid(String s);

    /**
     * Validates that a string has an even length.
     */
    class EvenLengthCheck implements StringValidator {

        private static final long serialVersionUID = 1L;

        public static final int DIVISOR = 2;

        @Override
        public boolean isValid(String s) {
            // With DIVISOR 2, "" and "ab" pass, "abc" fails; null fails.
            return s != null && s.length() % DIVISOR == 0;
        }
    }

    /**
     * Validates that a string is of a certain length.
     */
    class ExactLengthCheck implements StringValidator {

        private static final long serialVersionUID = 1L;
        private final int length;

        public ExactLengthCheck(int length) {
            this.length = length;
        }

        @Override
        public boolean isValid(String s) {
            // Null input throws NullPointerException.
            return s.length() == length;
        }
    }

    /**
     * Validates that a string is at least a certain length.
     */
    class MinLengthCheck implements StringValidator {

        private static final long serialVersionUID = 1L;

        private final int minLength;

        public MinLengthCheck(int minLength) {
            this.minLength = minLength;
        }

        @Override
        public boolean isValid(String s) {
            return s != null && s.length() >= minLength;
        }
    }

    /**
     * Checks against an integer regexp pattern
     */
    class IntegerFormatCheck implements StringValidator {

        private static final long serialVersionUID = 1L;

        /**
         * Accepts "0" or a number without leading zeros, optionally negative: "0", "42", "-7"
         * pass; "00", "-0", "+5", "" fail.
         */
        private static final String INTEGER_PATTERN_TEXT = "(^[0]{1}$|^[-]?[1-9]{1}\\d*$)";
        private static final Pattern INTEGER_PATTERN = Pattern.compile(INTEGER_PATTERN_TEXT);

        @Override
        public boolean isValid(String s) {
            if (s == null) {
                return false;
            }
            return INTEGER_PATTERN.matcher(s).matches();
        }

        @Override
        public String toString() {
            return "(match regexp " + INTEGER_PATTERN_TEXT + ")";
        }
    }

    /**
     * Validates that a string is not larger than a certain value (assuming it is a number).
     */
    class MaxValueCheck implements StringValidator {

        private static final long serialVersionUID = 1L;
        private final long maximum;

        public MaxValueCheck(long maximum) {
            this.maximum = maximum;
        }

        @Override
        public boolean isValid(String s) {
            try {
                // Null or empty input yields NumberFormatException and so false; values beyond
                // long range fail too.
                return Long.parseLong(s) <= maximum;
            } catch (NumberFormatException ex) {
                return false;
            }
        }

        @Override
        public String toString() {
            return "(value <= " + maximum + ")";
        }
    }

    /**
     * Validates that a string, read as a number in the current locale, is at least a certain value.
     */
    class MinValueCheck implements StringValidator {

        private static final long serialVersionUID = 1L;
        private final long minimum;

        public MinValueCheck(long minimum) {
            this.minimum = minimum;
        }

        @Override
        public boolean isValid(String s) {
            try {
                // Locale parsing reads the longest valid prefix, so "12abc" is read as 12; a
                // fraction such as "1.9" is truncated to 1 by longValue.
                return s != null && !s.isEmpty() && parseLocalNumber(s) >= minimum;
            } catch (ParseException ex) {
                return false;
            }
        }

        private static long parseLocalNumber(String s) throws ParseException {

            return NumberFormat.getNumberInstance(ResourceBundlePAP.TRANSLATOR.getLocale()).parse(s).longValue();
        }
    }

    /**
     * Validates that a string, read as a decimal number, is at least a certain value.
     */
    class MinDecimalCheck implements StringValidator {

        private static final long serialVersionUID = 1L;
        private final double minimum;

        public MinDecimalCheck(double minimum) {
            this.minimum = minimum;
        }

        @Override
        public boolean isValid(String s) {
            try {
                // Empty and null are rejected before parsing.
                return s != null && !s.isEmpty() && NumberParser.parseStringToDouble(s) >= minimum;
            } catch (ParseException ex) {
                return false;
            }
        }
    }
}
