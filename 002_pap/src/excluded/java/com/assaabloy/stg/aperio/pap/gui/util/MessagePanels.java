package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.common.ApStrings;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Factory producing various types of message {@link JPanel}s.
 */
public final class MessagePanels {

    private MessagePanels() {}

    /**
     * This single border instance is shared by every message panel.
     */
    private static final Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);

    /**
     * Builds a message panel containing a message string.
     * @param icon the message {@link Icon} featured at the left.
     * @param i18n_message the message translation key.
     * @return a new message {@link JPanel}.
     */
    public static JPanel messagePanel(Icon icon, String i18n_message) {
        String text = Messages.INSTANCE.translate(i18n_message);
        return iconMessagePanel(icon, text);
    }

    /**
     * Builds a message panel containing a message string.
     * @param icon the message {@link Icon} featured at the left.
     * @param message the message {@link String}.
     * @return a new message {@link JPanel}.
     */
    public static JPanel iconMessagePanel(Icon icon, String message) {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(new JLabel(icon), BorderLayout.WEST);         
        // Text is split into one label per line so that multi-line messages render without HTML.
        panel.add(linesPanel(message), BorderLayout.CENTER);         
        panel.setBorder(emptyBorder);
        return panel;
    }

    private static JPanel linesPanel(String text) {
        JPanel content = new JPanel();
        PanelBuilder builder = new PanelBuilder(content);
        builder.addMargin();
        int index = 0;
        for(String line : splitLines(text)) {
            JLabel label = new JLabel(line.trim());
            // Labels are named message_0, message_1 and so on, in line order.
            label.setName("message_" + index);
            label.setFont(ApStrings.MESSAGE_FONT);
            // The label is decorative only and is not associated with any input component.
            label.setLabelFor(null);
            builder.add(label).growboth();
            builder.newLine();
            index++;
        }
        builder.finish();
        
        return content;
    }

    private static String[] splitLines(String text) {
        // Only "\n" splits a line; a "\r" left over from CRLF text is removed by the trim in
        // linesPanel. Trailing empty lines are dropped by split.
        return text.split("\\n");
    }
}
