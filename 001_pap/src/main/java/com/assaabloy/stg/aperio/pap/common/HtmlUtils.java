/*
 * Builds small HTML fragments by string concatenation. Content is inserted verbatim, so any markup
 * characters in it pass straight through.
 */
package com.assaabloy.stg.aperio.pap.common;

public class HtmlUtils {
    
    private HtmlUtils() { }
    
    /**
     * Content is bolded, then coloured, then wrapped: "OK" with RED gives "<html><font color
     * ='#B32317'><b>OK</b></font></html>".
     */
    public static String boldColoredHtml(Object content, HtmlColor color) {
        return wrapHtml(colorSpan(color, bold(content.toString())));
    }

    public static String wrapHtml(String content) {
        return "<html>" + content + "</html>";
    }

    public static String colorSpan(final HtmlColor color, Object content) {
        return colorSpan(color, content.toString());
    }

    public static String colorSpan(final HtmlColor color, final String span) {
        return "<font color ='" + color.getCode() + "'>" + span + "</font>";
    }

    public static String sizeSpan(String span, int size) {
        return "<font size=" + size + ">" + span + "</font>";
    }

    public static String bold(String stuff) {
        return "<b>" + stuff + "</b>";
    }

}
