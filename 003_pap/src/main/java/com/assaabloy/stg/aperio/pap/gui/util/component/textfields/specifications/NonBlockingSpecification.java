package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications;

import com.assaabloy.stg.aperio.pap.util.NumberParser;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;

public abstract class NonBlockingSpecification implements Serializable {

    /**
     * How this {@link NonBlockingSpecification} family of specification classes work:
     * </br>1. This {@link NonBlockingSpecification} specifies the constraints and if any constraints isn't satisfied by the text in the component,
     * a warning icon will show next to the field, until the constraints are satisfied
     * </br>2. Typical specifications are {@link com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.NonBlockingSpecification.EvenNumberOfCharactersSpecification}
     * and {@link com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.NonBlockingSpecification.MinNumberOfCharactersSpecification}
     */

    public abstract boolean isSatisfiedBy(String text);

    /**
     * Verifies that the number of characters is an even number
     */
    public static class EvenNumberOfCharactersSpecification extends NonBlockingSpecification {
        @Override
        public boolean isSatisfiedBy(String text) {
            // A null text fails; an empty string passes, because 0 is even.
            return text != null && text.length() % 2 == 0;
        }
    }

    /**
     * Verifies that the number of characters is greater than or equal to a specified minimum
     */
    public static class MinNumberOfCharactersSpecification extends NonBlockingSpecification {

        private final int minNumberOfCharacters;

        public MinNumberOfCharactersSpecification(final int minNumberOfCharacters) {
            this.minNumberOfCharacters = minNumberOfCharacters;
        }

        @Override
        public boolean isSatisfiedBy(String text) {
            // With a minimum of 0 or less, every non-null text passes, including an empty one.
            return text != null && text.length() >= minNumberOfCharacters;
        }
    }

    /**
     * Verifies that the input String is a fixed length amount.
     */
    public static class FullStringEnteredSpecification extends NonBlockingSpecification {

        private final int length;

        public FullStringEnteredSpecification(final int length) {
            this.length = length;
        }

        @Override
        public boolean isSatisfiedBy(String text) {
            // Unlike the other checks here, null is not guarded and will throw
            // NullPointerException.
            return text.length() == length;
        }

    }

    /**
     * Verifies that the value as a long is greater than or equal to a specified minimum
     */
    public static class MinLongValueSpecification extends NonBlockingSpecification {

        private final long minValue;

        public MinLongValueSpecification(final long minValue) {
            this.minValue = minValue;
        }

        @Override
        public boolean isSatisfiedBy(final String text) {
            try {
                // Empty text fails before parsing. The parse accepts a leading number and ignores
                // trailing characters, so "12abc" reads as 12, and fractions are truncated, so
                // "4.9" gives 4.
                return text != null && !text.isEmpty() && getTextAsLong(text) >= minValue;
            } catch (final ParseException e) {
                return false;
            }
        }

        private long getTextAsLong(final String text) throws ParseException {
            // Grouping and decimal separators follow the translator's locale, not the JVM default.
            return NumberFormat.getNumberInstance(ResourceBundlePAP.TRANSLATOR.getLocale()).parse(text).longValue();
        }

    }

    /**
     * Verifies that the value as a double is greater than or equal to a specified minimum
     */
    public static class MinDoubleValueSpecification extends NonBlockingSpecification {

        private final double minValue;

        public MinDoubleValueSpecification(final double minValue) {
            this.minValue = minValue;
        }

        @Override
        public boolean isSatisfiedBy(final String text) {
            try {
                // Empty text is rejected here, before it reaches the parser.
                return text != null && !text.isEmpty() && NumberParser.parseStringToDouble(text) >= minValue;
            } catch (final ParseException e) {
                return false;
            }
        }
    }
}
