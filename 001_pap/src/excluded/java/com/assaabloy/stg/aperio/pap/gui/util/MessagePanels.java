package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.UiConstants;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Message panels show an icon on the left and the text, one label per line, beside it.
 */
public final class MessagePanels {

    /**
     * One border instance is shared by all the panels.
     */
    private static final Border panelBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);

    private MessagePanels() { }

    public static JPanel iconMessagePanel(Icon icon, String message) {
        // Unlike messagePanel, this variant takes a message key rather than text that is already
        // resolved.
        return messagePanel(icon, ResourceBundlePAP.TRANSLATOR.translate(message));
    }

    public static JPanel messagePanel(Icon icon, String message) {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(new JLabel(icon), BorderLayout.WEST);
        panel.add(textBlock(message), BorderLayout.CENTER);
        panel.setBorder(panelBorder);
        return panel;
    }

    /**
     * Creates message panel with a number of lines, each line to be positioned vertically.
     * Lines are separated by \n. <br/>
     * Vertically i.e. first line is on top followed by second below first, followed by third
     * below second and so on.<br/>
     *  first line of text<br/>
     *  second line of text<br/>
     *  third line of text<br/>
     * @param message text to present with \n to separate individual lines
     * @return message panel
     */
    private static JPanel textBlock(String message) {
        JPanel panel = new JPanel(); // NOSONAR
        PanelBuilder builder = new PanelBuilder(panel);

        builder.addMargin();

        int paneCounter = 0;
        for (String line : splitLines(message)) {
            // Each line is trimmed, so the whitespace around "\n" disappears.
            JLabel label = new JLabel(line.trim());
            // Labels are named message_0, message_1 and so on in line order.
            label.setName("message_" + paneCounter);
            label.setFont(UiConstants.PLAIN_14);
            label.setLabelFor(null);
            builder.add(label).growboth();
            builder.newLine();
            paneCounter++;
        }
        builder.finish();
        return panel;
    }

    private static String[] splitLines(String message) {
        // The pattern matches LF only; with CRLF the CR stays and the later trim removes it.
        // Trailing empty lines are dropped by split.
        return message.split("\\n");
    }
}
