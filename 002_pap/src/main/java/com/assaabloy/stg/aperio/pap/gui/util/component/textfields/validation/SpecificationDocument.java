/*
 * Filters every insertion into a text field by first building the text as it would look afterwards
 * and testing that whole string against one Specification. If the string fails, nothing is
 * inserted and the system beeps. Only insertString is overridden, so deletions are never checked.
 * The nested StringSpecification classes are building blocks that callers chain together, as
 * IpAddressField does with digits-only, length and value bounds. Null input fails each nested
 * spec, and an empty string passes the two pattern specs.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation;

import com.assaabloy.stg.aperio.pap.util.NumberParser;
import com.assaabloy.stg.commons.specification.Specification;

import java.awt.Toolkit;
import java.text.ParseException;
import java.util.regex.Pattern;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.tinylog.Logger;

/**
 * A PlainDocument that is supposed to filter out any insertion of text that does not meet a certain
 * specification, which can be very specific. Restricting the max value of an IP address field to 255,
 * for example.
 */
public class SpecificationDocument extends PlainDocument {

    /**
     * Tested against the full candidate text, never the inserted piece alone.
     */
    private final Specification<String> specification;

    public SpecificationDocument(Specification<String> specification) {
        this.specification = specification;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet set) throws BadLocationException {

        // if specification is not satisfied the text will be "rejected"
        AbstractDocument.Content content = getContent();
        // PlainDocument content always ends with an implied newline, so length minus one drops it;
        // a field showing "12" has content length 3 and yields "12".
        String currentText = content.getString(0, content.length() - 1);
        // E.g. current "12", offset 1, str "5" gives candidate "152".
        String text = insertAt(offset, currentText, str);

        // For an IP block holding "25", typing 6 gives "256", which fails MaxValueSpec(255), so
        // the field keeps "25".
        if (specification.isSatisfiedBy(text)) {
            super.insertString(offset, str, set);
        } else {
            // The lambda defers building the message until debug logging is enabled.
            Logger.debug(() -> "Specification " + specification + " was not satisfied");
            rejectInput();
        }
    }

    /**
     * The offset must lie between 0 and the length of s1; otherwise substring throws
     * StringIndexOutOfBoundsException.
     */
    String insertAt(int i, String s1, String s2) {
        // Get the positions in s1 for inserting s2
        String start  = s1.substring(0, i); // characters of s1 up to i
        String end = s1.substring(i);   // characters from i within s1
        return start + s2 + end;
    }

    private static void rejectInput() {
        Toolkit.getDefaultToolkit().beep();
    }

    public static class DigitsOnlySpec extends StringSpecification {

        /**
         * \A and \z anchor the whole input, and * lets the empty string match, so an emptied field
         * counts as digits.
         */
        private static final String DIGITS_PATTERN_TEXT = "\\A(\\d*)\\z";
        private static final Pattern DIGITS_PATTERN = Pattern.compile(DIGITS_PATTERN_TEXT);

        public boolean isDigits(String number) {
            if (number == null) {
                return false;
            }

            return DIGITS_PATTERN.matcher(number).matches();
        }

        @Override
        public String toString() {
            return "(match regexp " + DIGITS_PATTERN_TEXT + ")";
        }

        @Override
        public boolean isSatisfiedBy(String o) {
            return isDigits(o);
        }
    }

    public static class HexDigitsSpec extends StringSpecification {

        /**
         * matches() must cover the whole string; no length limit, and the empty string matches.
         */
        private static final String HEX_PATTERN_TEXT = "[0-9a-fA-F]*";
        private static final Pattern HEX_PATTERN = Pattern.compile(HEX_PATTERN_TEXT);

        public boolean isHex(String hex) {
            return hex != null && HEX_PATTERN.matcher(hex).matches();
        }

        @Override
        public String toString() {
            return "(match regexp " + HEX_PATTERN_TEXT + ")";
        }

        @Override
        public boolean isSatisfiedBy(String hex) {
            return isHex(hex);
        }
    }

    public static class MaxDecimalSpec extends StringSpecification {

        private final double maxValue;

        public MaxDecimalSpec(double maxValue) {
            this.maxValue = maxValue;
        }

        public boolean isAtMost(String value) {
            try {
                // The null check comes before parsing; any parse failure counts as not at most.
                return value != null && NumberParser.parseStringToDouble(value) <= maxValue;
            } catch (ParseException | NumberFormatException ex) {
                return false;
            }
        }

        @Override
        public String toString() {
            return "(value <= " + maxValue + ")";
        }

        @Override
        public boolean isSatisfiedBy(String value) {
            return isAtMost(value);
        }
    }

    public static class MaxValueSpec extends StringSpecification {

        private final long maxValue;

        public MaxValueSpec(long maxValue) {
            this.maxValue = maxValue;
        }

        public boolean isAtMost(String value) {
            try {
                // Empty text, null or a number beyond the long range throws NumberFormatException
                // and so fails.
                return Long.parseLong(value) <= maxValue;
            } catch (NumberFormatException ex) {
                return false;
            }
        }

        @Override
        public String toString() {
            return "(value <= " + maxValue + ")";
        }

        @Override
        public boolean isSatisfiedBy(String value) {
            return isAtMost(value);
        }
    }

    public static class MinValueSpec extends StringSpecification {

        private final long minValue;

        public MinValueSpec(long minValue) {
            this.minValue = minValue;
        }

        public boolean isAtLeast(String value) {
            try {
                // "-1" parses and fails a minimum of 0; unparseable text fails as well.
                return Long.parseLong(value) >= minValue;
            } catch (NumberFormatException ex) {
                return false;
            }
        }

        @Override
        public String toString() {
            return "(value >= " + minValue + ")";
        }

        @Override
        public boolean isSatisfiedBy(String value) {
            return isAtLeast(value);
        }
    }

    public static class MaxLengthSpec extends StringSpecification {

        private final long maxLength;

        public MaxLengthSpec(long maxLength) {
            this.maxLength = maxLength;
        }

        public boolean isWithinLength(String number) {
            // Counts chars, so "255" has length 3 and passes a limit of 3.
            return number != null && number.length() <= maxLength;
        }

        @Override
        public String toString() {
            return "(characters <= " + maxLength + ")";
        }

        @Override
        public boolean isSatisfiedBy(String o) {
            return isWithinLength(o);
        }
    }

    public static class NonZeroSpec extends StringSpecification {

        public boolean isNonZero(String value) {
            try {
                // "0" and "000" both parse to zero and fail; non-numeric text also fails.
                return value != null && Long.parseLong(value) != 0;
            } catch (NumberFormatException ex) {
                return false;
            }
        }

        @Override
        public String toString() {
            return "(value != 0)";
        }

        @Override
        public boolean isSatisfiedBy(String o) {
            return isNonZero(o);
        }
    }
}
