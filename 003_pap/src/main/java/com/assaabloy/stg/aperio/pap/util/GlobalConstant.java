/*
 * Holds shared UI constants: a transparent colour, a scroll increment, marker strings, font sizes,
 * and fonts prebuilt in the SansSerif family at fixed styles and sizes.
 */
package com.assaabloy.stg.aperio.pap.util;

import java.awt.Color;
import java.awt.Font;

public final class GlobalConstant {

  private GlobalConstant () {
    // Preventing instantiations
  }
  /**
   * Alpha 0 makes the colour fully transparent whatever its RGB values.
   */
  public static final Color TRANSPARENT_COLOR = new Color(0,0,0,0);
  public static final int SCROLL_BAR_UNIT_INCREMENT = 15;
  public static final String ELLIPSIS_STRING = "...";
  public static final String ASTERISK = "*";

  public static final String FONT_NAME = "SansSerif";
  public static final int FONT_SIZE_10 = 10;
  public static final int FONT_SIZE_11 = 11;
  public static final int FONT_SIZE_12 = 12;
  public static final int FONT_SIZE_13 = 13;
  public static final int FONT_SIZE_14 = 14;

  /**
   * createFont reads FONT_NAME, a compile-time constant string, so its value is inlined and the
   * fonts are built correctly during this class's static initialization.
   */
  public static final Font FONT_PLAIN_SIZE_10 = GlobalFunctions.createFont(Font.PLAIN, FONT_SIZE_10);
  public static final Font FONT_PLAIN_SIZE_11 = GlobalFunctions.createFont(Font.PLAIN, FONT_SIZE_11);
  public static final Font FONT_PLAIN_SIZE_12 = GlobalFunctions.createFont(Font.PLAIN, FONT_SIZE_12);
  public static final Font FONT_PLAIN_SIZE_14 = GlobalFunctions.createFont(Font.PLAIN, FONT_SIZE_14);

  public static final Font FONT_BOLD_SIZE_11 = GlobalFunctions.createFont(Font.BOLD, FONT_SIZE_11);
  public static final Font FONT_BOLD_SIZE_12 = GlobalFunctions.createFont(Font.BOLD, FONT_SIZE_12);

  public static final Font FONT_ITALIC_SIZE_10 = GlobalFunctions.createFont(Font.ITALIC, FONT_SIZE_10);
  public static final Font FONT_ITALIC_SIZE_11 = GlobalFunctions.createFont(Font.ITALIC, FONT_SIZE_11);

}
