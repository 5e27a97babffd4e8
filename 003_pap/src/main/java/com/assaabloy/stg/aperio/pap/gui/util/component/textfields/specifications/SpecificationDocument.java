package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications;

import com.assaabloy.stg.aperio.pap.util.NumberParser;
import com.assaabloy.stg.commons.specification.Specification;

import java.awt.Toolkit;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Used for {@link BlockingSpecification}'s.
 * When an user inputs a character to a text field, that text field will play a beep sound, if the update of the text field didn't update because all
 * {@link com.assaabloy.stg.commons.specification.Specification} were not satisfied.
 */
public class SpecificationDocument extends PlainDocument {

    private static final Log LOGGER = LogFactory.getLog(SpecificationDocument.class);
    /**
     * Transient, so the specification is not serialized along with the document and is null after
     * deserialization.
     */
    private transient final Specification<String> specification;

    public SpecificationDocument(final Specification<String> specification) {
        this.specification = specification;
    }

    @Override
    public void insertString(final int offset, final String s, final AttributeSet attributeSet) throws BadLocationException {
        // The content always keeps one trailing newline, so content.length() is never below 1 and
        // the substring below is never negative.
        final AbstractDocument.Content content = getContent();
        // The content always ends with an implied newline, which is left out here
        final String current = content.getString(0, content.length() - 1);
        // The candidate text is checked as a whole before insertion; for example, "12" with "3"
        // inserted at offset 1 is checked as "132".
        final String newString = insertNewCharacterInString(offset, current, s);
        // A rejected insert leaves the document unchanged. Removals do not pass through here and
        // are never checked.
        if (specification.isSatisfiedBy(newString)) {
            super.insertString(offset, s, attributeSet);
        } else {
            LOGGER.debug("Specification " + specification + " was not satisfied");
            beep();
        }
    }

    /**
     * Inserts character at a specified offset in a string.
     */
    String insertNewCharacterInString(final int offsetPosition, final String currentString, final String newCharacter) {
        // The offset must lie within 0 and the current length, otherwise substring throws
        // StringIndexOutOfBoundsException.
        final String firstPart = currentString.substring(0, offsetPosition);
        final String lastPart = currentString.substring(offsetPosition, currentString.length());
        return firstPart + newCharacter + lastPart;
    }

    private static void beep() {
        Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Allows any positive integer, including 0.
     * Also allows an empty text field
     */
    public static class PositiveIntegerSpecification extends BlockingSpecification {

        /**
         * \A and \z anchor the whole input, and * allows the empty string; digits only, so no sign
         * or separator is accepted.
         */
        private static final String REG_EXP = "\\A(\\d*)\\z";
        private static final Pattern PATTERN = Pattern.compile(REG_EXP);

        @Override
        public boolean isSatisfiedBy(final String s) {
            if (s == null) {
                return false;
            }
            final Matcher matcher = PATTERN.matcher(s);
            return matcher.matches();
        }

        @Override
        public String toString() {
            return "(match regexp " + REG_EXP + ")";
        }
    }

    /**
     * Verifies that the number of characters entered so far is less than or equal to a specified maximum
     */
    public static class MaxNumberOfCharactersSpecification extends BlockingSpecification {

        private final long maxLength;

        public MaxNumberOfCharactersSpecification(final long maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public boolean isSatisfiedBy(final String s) {
            return s != null && s.length() <= maxLength;
        }

        @Override
        public String toString() {
            return "(characters <= " + maxLength + ")";
        }
    }

    /**
     * Verifies that the value as a long is less than or equal to a specified maximum
     */
    public static class MaxLongValueSpecification extends BlockingSpecification {

        private final long maxValue;

        public MaxLongValueSpecification(final long maxValue) {
            this.maxValue = maxValue;
        }

        @Override
        public boolean isSatisfiedBy(final String s) {
            try {
                // Empty text makes parseLong throw, so a field with this specification blocks
                // clearing it down to empty. A leading '+' or '-' is accepted.
                return s != null && Long.parseLong(s) <= maxValue;
            } catch (final NumberFormatException e) {
                return false;
            }
        }

        @Override
        public String toString() {
            return "(value <= " + maxValue + ")";
        }
    }

    /**
     * Verifies that the value as a double is less than or equal to a specified maximum
     */
    public static class MaxDoubleValueSpecification extends BlockingSpecification {

        private final double maxValue;

        public MaxDoubleValueSpecification(final double maxValue) {
            this.maxValue = maxValue;
        }

        @Override
        public boolean isSatisfiedBy(final String s) {
            try {
                // Both parse failures are treated as not satisfied, so incomplete numbers typed so
                // far are blocked.
                return s != null && NumberParser.parseStringToDouble(s) <= maxValue;
            } catch (final ParseException | NumberFormatException e) {
                return false;
            }
        }

        @Override
        public String toString() {
            return "(value <= " + maxValue + ")";
        }
    }

    /**
     * Verifies that the value as a long is greater than or equal to a specified minimum
     */
    public static class MinValueSpecification extends BlockingSpecification {

        private final long minValue;

        public MinValueSpecification(final long minValue) {
            this.minValue = minValue;
        }

        @Override
        public boolean isSatisfiedBy(final String s) {
            try {
                // A positive minimum blocks typing the first digits of a larger number; for
                // example, with a minimum of 10, typing "1" is refused.
                return s != null && Long.parseLong(s) >= minValue;
            } catch (final NumberFormatException e) {
                return false;
            }
        }

        @Override
        public String toString() {
            return "(value >= " + minValue + ")";
        }
    }

    /**
     * Verifies that the value is a non-zero number
     */
    public static class NonZeroValueSpecification extends BlockingSpecification {

        @Override
        public boolean isSatisfiedBy(final String s) {
            try {
                // Empty text and "0" are both rejected, so the first character typed can never be
                // 0.
                return s != null && Long.parseLong(s) != 0;
            } catch (final NumberFormatException e) {
                return false;
            }
        }

        @Override
        public String toString() {
            return "(value != 0)";
        }
    }

    /**
     * Verifies that only hex values (0-9, a-f and A-F) are entered.
     */
    public static class HexValueSpecification extends BlockingSpecification {

        private static final String REG_EXP = "[0-9a-fA-F]*";
        private static final Pattern PATTERN = Pattern.compile(REG_EXP);

        @Override
        public boolean isSatisfiedBy(final String s) {
            // matches() must cover the whole string, and * lets an empty string pass.
            return s != null && PATTERN.matcher(s).matches();
        }

        @Override
        public String toString() {
            return "(match regexp " + REG_EXP + ")";
        }
    }
}
