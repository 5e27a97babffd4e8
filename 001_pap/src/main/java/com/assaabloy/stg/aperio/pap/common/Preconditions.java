/*
 * Static guard methods that throw when an argument breaks a rule. Every check ends in
 * requireCondition, which asks the message supplier for its text only on failure and throws the
 * exception built by ErrorFactory. Null checks run before length or size reads, so a null argument
 * raises the same error type and message as an empty one. RangeCheck is a small fluent checker:
 * create it with of, optionally add withMaximum or withMinimum, then call validate or
 * validateUnsigned.
 */
package com.assaabloy.stg.aperio.pap.common;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.commons.util.StgStringBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

@SuppressWarnings("squid:S00119")
public class Preconditions {

    /**
     * Holds only static methods, so it cannot be instantiated.
     */
    private Preconditions() {}

    /**
     * A null array fails with the same message instead of throwing a NullPointerException on
     * length. A zero-length array fails in requirePositive.
     */
    public static void requireNonEmptyArray(final Object[] objects, final Supplier<String> message) {
        requireNonNull(objects, message);
        requirePositive(objects.length, message);
    }

    /**
     * An empty array passes, since the loop has nothing to check. The first null element fails
     * with the shared message.
     */
    public static void requireNonNullElements(final Object[] objects, final Supplier<String> message) {
        requireNonNull(objects, message);
        for (Object object : objects) {
            requireNonNull(object, message);
        }
    }

    public static void requireNonNull(final Object object) {
        requireNonNull(object, () -> "The validated object is null");
    }

    @SuppressWarnings("checkstyle:InnerAssignment")
    public static <T> T requireNonNull(final T object, final Supplier<String> message) {
        requireCondition(Objects.nonNull(object), message);
        return object;
    }

    /**
     * Only the length is tested, so "" fails while a whitespace-only sequence passes.
     */
    public static void requireNotEmpty(final CharSequence charSequence, final Supplier<String> message) {
        requireNonNull(charSequence, message);
        requirePositive(charSequence.length(), message);
    }
    
    public static void requireNotEmpty(final Map map, final Supplier<String> message) {
       // The && short-circuits, so size is never read on a null map. Both null and size 0 fail.
       requireCondition(Objects.nonNull(map) && (map.size() != 0), message);
    }

    public static void requireNonEmptyBytes(final byte[] bytes, final Supplier<String> message) {
        requireNonNull(bytes, message);
        requirePositive(bytes.length, message);
    }

    public static void requireNonEmptyBuilder(final StgStringBuilder builder, final Supplier<String> message) {
        requireNonNull(builder, message);
        requireCondition(!builder.isEmpty(), message);
    }

    /**
     * Zero and negative values fail. On success the value is returned unchanged.
     */
    public static int requirePositive(final int positive, final Supplier<String> message) {
        requireCondition(positive > 0, message);
        return positive;
    }

    /**
     * The array itself is not null-checked, so a null array throws a NullPointerException from the
     * length read. For example, name "key", expected 16 and actual length 8 gives "Invalid key
     * length. Expected length 16, but was 8 (Array: [...])".
     */
    public static void requireArrayLength(final Object[] objects, final int expectedLength, final String name) {
        requireCondition(objects.length == expectedLength,
            () -> "Invalid " + name + " length. Expected length " + expectedLength + ", but was " + objects.length + " (Array: " + Arrays.toString(objects) + ")");
    }

    public static void requireByteLength(final byte[] bytes, final int expectedLength, final String name) {
        requireCondition(bytes.length == expectedLength,
            () -> "Invalid " + name + " length. Expected length " + expectedLength + ", but was " + bytes.length + " (Array: " + Arrays.toString(bytes) + ")");
    }

    /**
     * Same check as the array version, but compares size() and prints the collection's toString.
     */
    public static<E> void requireSize(final Collection<E> collection, final int expectedSize, final String name) {
        requireCondition(collection.size() == expectedSize,
            () -> "Invalid " + name + " size. Expected length " + expectedSize + ", but was " + collection.size() + " (Array: " + collection + ")");
    }

    /**
     * The default message embeds the Optional's toString.
     */
    public static <T> T requirePresent(final Optional<T> optional) {
        return requirePresent(optional, () -> "Optional value " + optional + " was not present");
    }

    @SuppressWarnings("checkstyle:InnerAssignment")
    public static <T> T requirePresent(final Optional<T> optional, final Supplier<String> message) {
        requireCondition(optional.isPresent(), message);
        return optional.get();
    }

    public static void requireTrue(final boolean condition) {
        requireCondition(condition, () -> "The validated expression is false");
    }

    /**
     * The supplier is invoked only when the condition is false, so costly message building adds
     * nothing on the passing path.
     */
    public static void requireCondition(final boolean condition, final Supplier<String> message) {
        if (!condition) {
            throw ErrorFactory.createException(message.get());
        }
    }

    @SuppressWarnings("unchecked")
    public static <E> void requireInstancesOf(final Iterable<E> iterable, final Class clazz, final Supplier<String> message) {
        requireNonNull(iterable);
        requireNonNull(clazz);
        for (final E element : iterable) {
            requireCondition(clazz.isInstance(element), message);
        }
    }

    /**
     * A max of -1 means no maximum has been set. validate treats any max above -1 as a set bound.
     */
    public static class RangeCheck {
        private final long min;
        private final String name;
        private long max = -1;

        private RangeCheck(final long min, final String name) {
            this.min = min;
            this.name = name;
        }

        /**
         * Uses the command's value as the minimum.
         */
        public static RangeCheck of(final ApCmdU8 apCmdU8, final String name) {
            return of(apCmdU8.getValue(), name);
        }

        public static RangeCheck of(final ApCmdU16 apCmdU16, final String name) {
            return of(apCmdU16.getValue(), name);
        }

        public static RangeCheck of(final long min, final String name) {
            return new RangeCheck(min, name);
        }

        /**
         * Rejects a maximum below the minimum. For example, of(5, "x").withMaximum(3) fails, while
         * withMaximum(5) passes. Returns this for chaining.
         */
        public RangeCheck withMaximum(final long max) {
            requireCondition(min <= max,
                () -> name + " minimum value: " + min + " must be smaller or equal than maximum value: " + max);
            this.max = max;
            return this;
        }

        /**
         * Checks that the stored minimum is at least allowedMin; the stored minimum is left
         * unchanged.
         */
        public RangeCheck withMinimum(final long allowedMin) {
            requireCondition(min >= allowedMin, violationMessage("Minimum", allowedMin));
            return this;
        }

        /**
         * First requires the stored minimum to be non-negative, then runs the normal bounds check.
         */
        public void validateUnsigned(final long testedValue) {
            withMinimum(0);
            validate(testedValue);
        }

        public void validate(final long testedValue) {
            // validate checks testedValue against min, and against the maximum when one is set,
            // both bounds inclusive. For example, with min 0 and max 10, a value of 5 or 10
            // passes while 20 fails. Without a maximum, callers pass their upper bound as
            // testedValue, so a failure is reported against that maximum.
            if (max > -1) {
                checkMaximum(max, testedValue);
                requireCondition(min <= testedValue, violationMessage("Minimum", min));
            } else {
                requireCondition(min <= testedValue, violationMessage("Maximum", testedValue));
            }
        }

        private void checkMaximum(final long allowedMax, final long testedValue) {
            requireCondition(testedValue <= allowedMax, violationMessage("Maximum", testedValue));
        }

        /**
         * Builds the text lazily, and reports the stored min as the "was" value. For example,
         * of(-2, "delay").withMinimum(0) fails with "Minimum allowed delay is 0, but was -2".
         */
        private Supplier<String> violationMessage(final String allowedText, final long allowedValue) {
            return () -> allowedText + " allowed " + name + " is " + allowedValue + ", but was " + min;
        }
    }
}
