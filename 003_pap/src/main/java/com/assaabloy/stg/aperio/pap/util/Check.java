package com.assaabloy.stg.aperio.pap.util;

import org.apache.commons.lang3.BooleanUtils;

/**
 * Checks over several validation results at once.
 */
public final class Check {

    private Check() {
        // Preventing instantiations
    }

    /**
     * @return true when every given value is true (all input fields valid)
     */
    public static boolean allTrue(final boolean... values) {
        // BooleanUtils.and throws for a null array and throws IllegalArgumentException for an
        // empty one instead of returning true.
        return BooleanUtils.and(values);
    }
}
