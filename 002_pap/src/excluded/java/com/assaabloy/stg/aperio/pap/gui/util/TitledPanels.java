package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.severity.Severity;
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

/**
 * Factory that creates various types of {@link JPanel}s with or without a {@link TitledBorder}.
 */
public final class TitledPanels {

    private TitledPanels() {}

    /**
     * Creates a {@link JPanel} with a {@link TitledBorder}.
     * @param titleKey Translation key for the title.
     * @param child The {@link JComponent} added to the new {@link JPanel}.
     * @return a new {@link JPanel}.
     */
    public static JPanel titledPanel(String titleKey, JComponent child) {
    	// An empty note means buildPanel adds no note label.
    	String note = "";
        return titledPanelWithNote(titleKey, note, child);
    }

	/**
	 * Creates a {@link JPanel} with a {@link TitledBorder} and an optional note below the title.
	 * @param titleKey Translation key for the title.
	 * @param note Translation key for the note text.
	 * @param child The {@link JComponent} added to the new {@link JPanel}.
	 * @return a new {@link JPanel}.
	 */
	public static JPanel titledPanelWithNote(String titleKey, String note, JComponent child) {
		// An empty warning means buildPanel adds no warning row.
		String warning = "";
		return buildPanel(titleKey, note, warning, child);
	}

	/**
	 * Creates a {@link JPanel} with a {@link TitledBorder} and a warning label below the child.
	 * @param titleKey Translation key for the title.
	 * @param warningKey Translation key for the warning message.
	 * @param child The {@link JComponent} added to the new {@link JPanel}.
	 * @return a new {@link JPanel}.
	 */
	public static JPanel titledPanelWithWarning(String titleKey, String warningKey, JComponent child) {
		String note = "";
		return buildPanel(titleKey, note, warningKey, child);
	}

	/**
	 * Rows are added top to bottom: the optional note, then the child, then the optional warning.
	 * Each one stretches horizontally.
	 */
	private static JPanel buildPanel(String title, String note, String warning, JComponent child) {
		JPanel panel = new JPanel();
		PanelBuilder builder = new PanelBuilder(panel);
		// The builder is needed first because its margin border becomes the inner part of the
		// compound border.
		panel.setBorder(createBorder(title, builder));

		if (!note.isEmpty()) {
			MultiLineLabel multilineNote = new MultiLineLabel(ResourceBundlePAP.TRANSLATOR.translate(note));
			builder.add(multilineNote).growx();
            // This line break comes after the note, so the child always starts on a fresh row.
            builder.newLine();
        }

		builder.add(child).growx();

		if (!warning.isEmpty()) {
			// This line break comes before the warning, so the child's row is not left with a
			// trailing empty line when there is no warning.
			builder.newLine();
			JPanel warningPanel = MessagePanels.iconMessagePanel(Severity.YELLOW.style().icon(), ResourceBundlePAP.TRANSLATOR.translate(warning));
			builder.add(warningPanel).growx();
		}

		builder.finish();
		return panel;
	}

	private static Border createBorder(String titleKey, PanelBuilder builder) {
		// The etched titled border is outside and the builder's margin is inside, so the content
		// keeps its distance from the etched line.
		return BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(
                        BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                        ResourceBundlePAP.TRANSLATOR.translate(titleKey),
                        TitledBorder.LEADING,
                        TitledBorder.TOP,
                        titleFont()),
                builder.createMarginBorder());
	}


	private static Font titleFont() {
        // This takes the look-and-feel's titled-border font and only makes it bold, keeping the
        // same family and size.
        Font font = UIManager.getFont("TitledBorder.font");
        return new Font(font.getName(), Font.BOLD, font.getSize());
    }

    /**
     * Wraps the provided panel inside a margin to give it some breathing space when layed out in a dialog.
     * @param component The component wrapped with margins.
     * @return a new {@link JPanel} wrapping the provided panel.
     */
    public static JPanel marginPanel(JComponent component) {
        JPanel panel = new JPanel();
        PanelBuilder builder = new PanelBuilder(panel);
        // The margin must be added before the component so that it surrounds it.
        builder.addMargin();
        builder.add(component).growboth();
        builder.finish();
        return panel;
    }
}
