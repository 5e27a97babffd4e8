/*
 * Converts doubles to and from text in the translator's locale, with no grouping separators and at
 * least one fraction digit. Both directions build a fresh format through numberFormat.
 */
package com.assaabloy.stg.aperio.pap.common;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

public final class NumberFormats {

    private NumberFormats() {
    }

    /**
     * The whole string must be consumed: for "12x" the parse stops at index 2 of 3, so the input
     * is rejected rather than read as 12. Null input is reported at offset 0.
     */
    public static double parseDouble(String src) throws ParseException {
        if (src == null) {
            throw new ParseException("The input text was null.", 0);
        }

        ParsePosition pp = new ParsePosition(0);
        Number n = numberFormat().parse(src, pp);
        if (n != null && pp.getIndex() == src.length()) {
            return n.doubleValue();
        }
        // If the parse succeeded but stopped early, the error index is still -1.
        throw new ParseException("Failed to parse \"" + src + "\" as a double.", pp.getErrorIndex());
    }

    public static String formatDouble(double source) {
        return numberFormat().format(source);
    }
    
    /**
     * With these settings, 12345 formats as "12345.0", using the locale's decimal separator.
     */
    private static NumberFormat numberFormat() {
        NumberFormat result = DecimalFormat.getInstance(ResourceBundlePAP.TRANSLATOR.getLocale());
        result.setGroupingUsed(false);
        result.setMinimumFractionDigits(1);
        return result;
    }
}
