/*
 * Checks that TextWrapper.wrap puts at most the given count of values on each line, keeps each
 * line's trailing comma, and leaves a short list as one line.
 */
package com.assaabloy.stg.aperio.pap.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class TextWrapperTest {

    @Test
    void aCommaSeparatedListIsSplitIntoLinesOfAtMostTheGivenNumberOfValues() {
        assertEquals(Arrays.asList("1, 2,", "3, 4,", "5"), TextWrapper.wrap("1, 2, 3, 4, 5", 2));
        assertEquals(Collections.singletonList("1, 2"), TextWrapper.wrap("1, 2", 10));
    }
}
