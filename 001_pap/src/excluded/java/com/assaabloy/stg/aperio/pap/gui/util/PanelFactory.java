/*
 * Wraps components in panels with a bold, translated title border and optional note and footer
 * rows, or in a plain margin panel. The public titled variants all lead to createTitledPanel,
 * passing an empty string for whichever of note and footer they do not use.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.icon.StatusIconType;
import com.assaabloy.stg.commons.swing.common.MultiLineLabel;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public final class PanelFactory {

    private PanelFactory() {}

    public static JPanel titledPanel(String title, JComponent component) {
        return titledPanelWithNote(title, "", component);
    }

    public static JPanel titledPanelWithNote(String title, String note, JComponent component) {
        return createTitledPanel(title, note, "", component);
    }

    public static JPanel titledPanelWithFooter(String title, String footer, JComponent component) {
        return createTitledPanel(title, "", footer, component);
    }

    /**
     * Rows are the translated note above (if any), the component growing horizontally, then a
     * footer with a small yellow icon below (if any). An empty note or footer key leaves that row
     * out.
     */
    private static JPanel createTitledPanel(String title, String note, String footer, JComponent component) {
        JPanel panel = new JPanel(); // NOSONAR
        PanelBuilder builder = new PanelBuilder(panel);
        panel.setBorder(createTitledBorder(title, builder));
        if (!note.isEmpty()) {
            builder.add(new MultiLineLabel(ResourceBundlePAP.TRANSLATOR.translate(note)))
                    .growx();
            builder.newLine();
        }
        builder.add(component)
                .growx();
        if (!footer.isEmpty()) {
            builder.newLine();
            builder.add(MessagePanelBuilder.messagePanel(StatusIconType.YELLOW.getIcon().getSmallIcon(),
                            ResourceBundlePAP.TRANSLATOR.translate(footer)))
                    .growx();
        }
        builder.finish();
        return panel;
    }

    private static Border createTitledBorder(String title, PanelBuilder builder) {
        // The titled etched border sits outside and the builder's margin border inside, keeping
        // content clear of the frame.
        return BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(
                        BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                        ResourceBundlePAP.TRANSLATOR.translate(title), TitledBorder.LEADING, TitledBorder.TOP, titleFont()),
                builder.createMarginBorder());
    }

    private static Font titleFont() {
        // Based on the look-and-feel's titled border font, made bold at the same name and size; if
        // UIManager supplies no such font, reading its name throws.
        Font orig = UIManager.getFont("TitledBorder.font");
        return new Font(orig.getName(), Font.BOLD, orig.getSize());
    }

    public static JPanel marginPanel(JComponent component) {
        // Puts the component inside the standard margin and lets it grow in both directions.
        JPanel panel = new JPanel(); // NOSONAR
        PanelBuilder builder = new PanelBuilder(panel);
        builder.addMargin();
        builder.add(component)
                .growboth();
        builder.finish();
        return panel;
    }
}
