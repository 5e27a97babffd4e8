/*
 * Gathers small text helpers: AWT fonts in the default family, wrapping a value in quotes,
 * brackets or parentheses, capitalising, splitting camel case into words, bucketing strings by
 * hash, and turning collections into string arrays. The wrapping helpers call toString, so a null
 * argument throws NullPointerException.
 */
package com.assaabloy.stg.aperio.pap.common;

import static com.assaabloy.stg.aperio.pap.common.UiConstants.DEFAULT_FONT_FAMILY;
import static com.assaabloy.stg.aperio.pap.common.UiConstants.FONT_SIZE_11;

import java.awt.Font;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

public final class TextUtils {

    private TextUtils() {
    }

    public static Font defaultFont() {
        return createFont(Font.BOLD, FONT_SIZE_11);
    }

    public static Font boldFont(int fontSize) {
        return createFont(Font.BOLD, fontSize);
    }

    public static Font plainFont(int fontSize) {
        return createFont(Font.PLAIN, fontSize);
    }

    /**
     * UiConstants builds all of its shared fonts through this method.
     */
    static Font createFont(int fontType, int fontSize) {
        return new Font(DEFAULT_FONT_FAMILY, fontType, fontSize);
    }
    
    public static String quote(Object arg) {
        return "\"" + arg.toString() + "\"";
    }

    public static String bracket(Object arg) {
        return "[" + arg.toString() + "]";
    }
    
    public static String parenthesize(Object arg) {
        return "(" + arg.toString() + ")";
    }

    public static String capitalize(String arg) {
        // Only the first character is upper-cased; null or "" is returned unchanged.
        return StringUtils.capitalize(arg);
    }

    /**
     * Only -1, which is NONE, means unset; every other value, including 0, counts as set.
     */
    public static boolean isSet(int potentialBitmask) {
        return potentialBitmask != -1;
    }

    public static final int NONE = -1;

    /**
     * Combined trace: "parseXMLFile2" becomes "parse XML File 2". The split between 'e' and 'X'
     * comes from the second rule, between 'L' and 'F' from the first, and between 'e' and '2' from
     * the third.
     */
    public static String splitCamelCase(String camelString) {
        String regexp = String.format("%s|%s|%s",
                "(?<=[A-Z])(?=[A-Z][a-z])",
                "(?<=[^A-Z])(?=[A-Z])",
                "(?<=[A-Za-z])(?=[^A-Za-z])");
        String replacement = " ";
        // 3 regexps are combined into one in this order:
        // "CODEWanted"	-> "CODE Wanted" ("(?<=[A-Z])(?=[A-Z][a-z])")
        // "massHysteria" -> "mass Hysteria" ("(?<=[^A-Z])(?=[A-Z])")
        // "go100" -> "go 100" ("(?<=[A-Za-z])(?=[^A-Za-z])")
        return camelString.replaceAll(regexp, replacement);
    }

    private static final int HASH_MODULUS = 100000;

    public static String hashBucket(String restRequest) {
        // hashCode can be negative and % keeps the sign, so results run from -99999 to 99999; a
        // hash of -123456789 gives "-56789".
        return String.valueOf(restRequest.hashCode() % HASH_MODULUS);
    }

    /**
     * Elements are converted with toString in iteration order, so a null element throws
     * NullPointerException.
     */
    public static <E> String[] toArray(Collection<E> collection) {
        String[] result = new String[collection.size()];

        int i = 0;
        for (E e : collection) {
            result[i] = e.toString();
            i++;
        }

        return result;
    }

}
