/*
 * Builds a padded Swing panel with an icon on the left and a text message in the centre, one plain
 * 14-point label per line of the message. buildTranslated looks the key up through the translator
 * and passes the resulting text to build. build lays out the icon and the padding, and leaves the
 * per-line labels to buildLabels.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.GlobalConstant;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * This class build a JPanel with optional icon and text.
 */
public final class MessagePanelBuilder {
    /**
     * Five pixels of empty space on every side. It is one shared instance, set on every panel that
     * build creates.
     */
    private static final Border PADDING = BorderFactory.createEmptyBorder(5, 5, 5, 5);

    private MessagePanelBuilder() {
    }

    public static JPanel buildTranslated(Icon icon, String messageKey) {
        return build(icon, ResourceBundlePAP.TRANSLATOR.translate(messageKey));
    }

    /**
     * The argument is shown as given text and is not translated here; only buildTranslated
     * translates it first.
     */
    public static JPanel build(Icon icon, String messageKey) {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());

        mainPanel.add(new JLabel(icon), BorderLayout.WEST);
        mainPanel.add(buildLabels(messageKey), BorderLayout.CENTER);

        mainPanel.setBorder(PADDING);
        return mainPanel;
    }

    private static JPanel buildLabels(String messageKey) {
        JPanel labelPanel = new JPanel();
        PanelBuilder builder = new PanelBuilder(labelPanel);
        builder.addMargin();

        int labelNumber = 0;
        // Each newline starts a new label, so "A\nB" gives two rows. Each part is trimmed, and an
        // empty string still yields one empty label.
        for (String text : splitString(messageKey)) {
            JLabel label = new JLabel(text.trim());
            // Names follow line order: message_0, message_1 and so on.
            label.setName("message_" + labelNumber);
            label.setFont(GlobalConstant.FONT_PLAIN_SIZE_14);
            builder.add(label).growboth();
            builder.newLine();
            labelNumber++;
        }

        builder.finish();
        return labelPanel;
    }

    private static String[] splitString(String text) {
        return text.split("\\n");
    }
}
