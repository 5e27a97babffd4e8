/*
 * Holds shared UI values: a margin, marker strings, font sizes and prebuilt fonts, a transparent
 * colour and the default charset. The fonts are created through TextUtils.createFont while this
 * class initialises, so TextUtils and UiConstants refer to each other during class loading.
 */
package com.assaabloy.stg.aperio.pap.common;

import java.awt.Color;
import java.awt.Font;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class UiConstants {

    private UiConstants() {
    }

    /**
     * An alpha of 0 makes the colour fully transparent whatever its RGB values.
     */
    public static final Color TRANSPARENT = new Color(0, 0, 0, 0);
    public static final int MARGIN = 15;
    public static final String ELLIPSIS = "...";
    public static final String WILDCARD = "*";
    public static final String TAB = "\t";
    public static final String DEFAULT_FONT_FAMILY = "SansSerif";

    public static final String UNKNOWN = "Unknown";
    /**
     * Locale.ROOT makes the result "UNKNOWN" under any default locale.
     */
    public static final String UNKNOWN_UPPER = UNKNOWN.toUpperCase(Locale.ROOT);
    
    public static final int FONT_SIZE_10 = 10;
    public static final int FONT_SIZE_11 = 11;
    public static final int FONT_SIZE_12 = 12;
    public static final int FONT_SIZE_13 = 13;
    public static final int FONT_SIZE_14 = 14;

    /**
     * DEFAULT_FONT_FAMILY and the sizes are compile-time constants, inlined where used, so
     * createFont sees their values even though it runs while this class is still initialising.
     */
    public static final Font PLAIN_10 = TextUtils.createFont(Font.PLAIN, FONT_SIZE_10);
    public static final Font PLAIN_11 = TextUtils.createFont(Font.PLAIN, FONT_SIZE_11);
    public static final Font PLAIN_12 = TextUtils.createFont(Font.PLAIN, FONT_SIZE_12);
    public static final Font PLAIN_14 = TextUtils.createFont(Font.PLAIN, FONT_SIZE_14);
    
    public static final Font BOLD_11 = TextUtils.createFont(Font.BOLD, FONT_SIZE_11);
    public static final Font BOLD_12 = TextUtils.createFont(Font.BOLD, FONT_SIZE_12);
    
    public static final Font ITALIC_10 = TextUtils.createFont(Font.ITALIC, FONT_SIZE_10);
    public static final Font ITALIC_11 = TextUtils.createFont(Font.ITALIC, FONT_SIZE_11);

    /**
     * ISO-8859-1 maps each byte to exactly one char, and characters above U+00FF cannot be encoded
     * in it.
     */
    public static final Charset DEFAULT_CHARSET = StandardCharsets.ISO_8859_1;
}
