/*
 * Creates labels whose text is rendered as bold coloured HTML: black for plain and named labels,
 * and a chosen colour for icon labels, whose icon sits on the leading side of the text.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.common.HtmlColor;
import com.assaabloy.stg.aperio.pap.common.HtmlUtils;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public final class LabelFactory {

    private LabelFactory() {}

    public static JLabel namedLabel(String text, String name) {
        JLabel label = label(text);
        label.setName(name);
        return label;
    }

    public static JLabel label(Object text) {
        return new JLabel(HtmlUtils.boldColoredHtml(text, HtmlColor.BLACK));
    }

    public static JLabel iconLabel(Object text, HtmlColor color, Icon icon) {
        return new JLabel(HtmlUtils.boldColoredHtml(text, color), icon, SwingConstants.LEADING);
    }
}
