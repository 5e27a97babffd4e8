/*
 * Static helpers that build JLabels whose text is run through TextFormatter, in black by default
 * or in a given colour, optionally with a component name or a leading icon.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.common.TextColor;
import com.assaabloy.stg.aperio.pap.common.TextFormatter;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public final class LabelFactory {
    
    private LabelFactory() {}
    
    public static JLabel createNamedLabel(String i18n_text, String name) {
        JLabel label = createLabel(i18n_text);
        label.setName(name);
        return label;
    }

    public static JLabel createLabel(Object text) {
        return new JLabel(TextFormatter.format(text, TextColor.BLACK));
    }

    public static JLabel createIconLabel(Object text, TextColor textColor,
            Icon icon) {
        // The third argument is the horizontal alignment, so the icon and text sit at the leading
        // edge.
        return new JLabel(TextFormatter.format(text, textColor), icon, SwingConstants.LEADING);
    }
}
