package com.assaabloy.stg.aperio.pap.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Splits a comma separated list of values (as CommaSeparatedValueWriter writes it) into lines of at
 * most a given number of values each; every line but the last ends with the comma.
 */
public final class TextWrapper {

    private static final String SEPARATOR = ", ";

    private TextWrapper() {
    }

    public static List<String> wrap(String text, int valuesPerLine) {
        // Whitespace around commas is dropped and split discards trailing empty values. For
        // example, wrap("a, b ,c", 2) gives ["a, b,", "c"], and an empty text gives one empty
        // line.
        List<String> values = Arrays.asList(text.split("\\s*,\\s*"));
        List<String> lines = new ArrayList<>();
        // valuesPerLine must be at least 1: with 0, start never advances, and a negative value
        // makes subList throw.
        for (int start = 0; start < values.size(); start += valuesPerLine) {
            int end = Math.min(start + valuesPerLine, values.size());
            String line = String.join(SEPARATOR, values.subList(start, end));
            lines.add(end < values.size() ? line + "," : line);
        }
        return lines;
    }
}
